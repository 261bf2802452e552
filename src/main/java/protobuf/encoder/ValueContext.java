/*
 * Lets a value encoder write one string or boolean under the field set by the owning
 * ProtobufDataEncoder, which resets alreadyEncoded, field and inline before each call; a second
 * add throws EncodingException.
 */
package protobuf.encoder;

import encoding.EncodingException;
import encoding.stream.StreamField;
import encoding.ValueEncoderContext;

import java.io.IOException;

public final class ValueContext implements ValueEncoderContext {

	public final ProtobufDataEncoder owner;

	public ValueContext(ProtobufDataEncoder owner) {
		this.owner = owner;
	}

	public boolean alreadyEncoded = false;

	public StreamField field;
	public boolean inline = false;

	@Override
	public ValueEncoderContext add(String value) throws IOException {
		if (alreadyEncoded) throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
		alreadyEncoded = true;
		// inline carries the owner's skipDefault, so an empty string or false is dropped when it
		// is set.
		this.owner.encodeObject(field, value, inline);
		return this;
	}

	@Override
	public ValueEncoderContext add(boolean value) throws IOException {
		if (alreadyEncoded) throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
		alreadyEncoded = true;
		this.owner.encodeInt(field, value ? 1 : 0, inline);
		return this;
	}
}
