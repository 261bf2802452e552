/*
 * Writes Java values to an output stream in Protocol Buffers wire format, where each field starts
 * with a varint key: the field number shifted left by three, ORed with the wire type. encodeObject
 * picks the encoding from the value's runtime type. It sends map entries, registered object types
 * and unknown objects to encodeWithEncoder, which runs the encoder once into a counting stream to
 * learn the length and again into the real stream. The out field is the write target that this
 * measuring pass swaps and restores. valueContext is one reused context, reset before each value
 * encoder call.
 */
package protobuf.encoder;

import common.ProtobufConfigBuilder;
import encoding.EncodingException;
import encoding.ObjectEncoder;
import encoding.stream.StreamField;
import encoding.stream.StreamWriter;
import encoding.ValueEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtobufDataEncoder implements StreamWriter {

	public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

	public static final StreamField keyDescriptor;
	public static final StreamField valueDescriptor;

	/** Encodes a map entry as a nested message holding its key and its value. */
	public static final ObjectEncoder mapEntryEncoder;

	static {
		// Builds the two fixed fields of a map entry, key with field number 1 and value with field
		// number 2, each carrying only a @Protobuf config.
		ProtobufConfigBuilder keyBuilder = ProtobufConfigBuilder.builder();
		keyBuilder.tag = 1;
		ProtobufConfig keyConfig = keyBuilder.build();
		HashMap<Class<? extends Annotation>, Annotation> keyAnnotations = new HashMap<>();
		keyAnnotations.put(Protobuf.class, keyConfig);
		keyDescriptor = new StreamField("key", Collections.unmodifiableMap(new HashMap<>(keyAnnotations)));
		ProtobufConfigBuilder valueBuilder = ProtobufConfigBuilder.builder();
		valueBuilder.tag = 2;
		ProtobufConfig valueConfig = valueBuilder.build();
		HashMap<Class<? extends Annotation>, Annotation> valueAnnotations = new HashMap<>();
		valueAnnotations.put(Protobuf.class, valueConfig);
		valueDescriptor = new StreamField("value", Collections.unmodifiableMap(new HashMap<>(valueAnnotations)));
		// Each map entry is written as a nested message of those two fields, so a map field
		// becomes a repeated field of entry messages.
		mapEntryEncoder = (entry, context) -> {
			Map.Entry<?, ?> mapEntry = (Map.Entry<?, ?>) entry;
			context.writeValue(keyDescriptor, mapEntry.getKey());
			context.writeValue(valueDescriptor, mapEntry.getValue());
		};
	}

	public final ValueContext valueContext = new ValueContext(this);

	public final Map<Class<?>, ObjectEncoder> objectEncoders;
	public final Map<Class<?>, ValueEncoder> valueEncoders;
	public final ObjectEncoder fallbackEncoder;

	public ProtobufDataEncoder(ByteArrayOutputStream out, Map<Class<?>, ObjectEncoder> objectEncoders, Map<Class<?>, ValueEncoder> valueEncoders, ObjectEncoder fallbackEncoder) {
		this.out = out;
		this.objectEncoders = objectEncoders;
		this.valueEncoders = valueEncoders;
		this.fallbackEncoder = fallbackEncoder;
	}

	/**
	 * Starts as the stream given to the constructor; encodeWithEncoder points it at a counting
	 * stream while measuring and puts it back afterwards.
	 */
	public OutputStream out;

	public static int getFieldNumber(StreamField field) {
		ProtobufConfig config = (ProtobufConfig) field.annotations.get(Protobuf.class);
		if (config == null) throw new EncodingException("Field has no @Protobuf config");
		return config.tag;
	}

	/** Encodes an int field on the stream. */
	public void encodeInt(StreamField field, int value, boolean skipDefault) throws IOException {
		if (skipDefault && value == 0) return;
		ProtobufConfig config = (ProtobufConfig) field.annotations.get(Protobuf.class);
		if (config == null) throw new EncodingException("Field has no @Protobuf config");
		// The switch follows the position of config.format in its enum: 0 is a plain varint, 1 is
		// zig-zag, and 2 is four fixed bytes with wire type 5. Any other position writes nothing,
		// not even the key.
		switch (config.format.ordinal()) {
		// varint
		case 0: {
			writeVarint32(config.tag << 3);
			writeVarint32(value);
			break;
		}
		// zig-zag varint
		case 1: {
			writeVarint32(config.tag << 3);
			// Zig-zag maps signed values to unsigned so small negatives stay short: 0 gives 0, -1
			// gives 1, 1 gives 2, -2 gives 3.
			writeVarint32((value << 1) ^ (value >> 31));
			break;
		}
		// four bytes (Little-Endian)
		case 2: {
			// Field number 3 gives the key (3 << 3) | 5 = 29.
			writeVarint32((config.tag << 3) | 5);
			out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
			break;
		}
		default: {
			break;
		}
		}
	}

	/** Encodes a long field on the stream. */
	public void encodeLong(StreamField field, long value, boolean skipDefault) throws IOException {
		if (skipDefault && value == 0L) return;
		ProtobufConfig config = (ProtobufConfig) field.annotations.get(Protobuf.class);
		if (config == null) throw new EncodingException("Field has no @Protobuf config");
		switch (config.format.ordinal()) {
		// varint
		case 0: {
			writeVarint32(config.tag << 3);
			writeVarint64(value);
			break;
		}
		// zig-zag varint
		case 1: {
			writeVarint32(config.tag << 3);
			writeVarint64((value << 1) ^ (value >> 63));
			break;
		}
		// eight bytes (Little-Endian)
		case 2: {
			writeVarint32((config.tag << 3) | 1);
			out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array());
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	public StreamWriter writeNamed(Object value, String fieldName) throws IOException {
		encodeObject(StreamField.of(fieldName), value, true);
		return this;
	}

	@Override
	public StreamWriter writeValue(StreamField field, Object value) throws IOException {
		encodeObject(field, value, true);
		return this;
	}

	@Override
	public StreamWriter writeLong(StreamField field, long value) throws IOException {
		encodeLong(field, value, true);
		return this;
	}

	@Override
	public StreamWriter writeInt(String name, int value) throws IOException {
		encodeInt(StreamField.of(name), value, true);
		return this;
	}

	/**
	 * Writes {@code value} under {@code field}.
	 *
	 * @param skipDefault when set, empty and zero values are left out
	 */
	public void encodeObject(StreamField field, Object value, boolean skipDefault) throws IOException {
		if (value == null) return;
		Class<?> clazz = value.getClass();
		if (value instanceof CharSequence) {
			CharSequence seq = (CharSequence) value;
			if (skipDefault && seq.length() == 0) return;
			// The key is followed by the UTF-8 byte length and then the bytes: "hi" under field 1
			// becomes 0x0A, 0x02 and the two bytes.
			writeVarint32((getFieldNumber(field) << 3) | 2);
			byte[] bytes = seq.toString().getBytes(UTF8_CHARSET);
			writeVarint32(bytes.length);
			out.write(bytes);
		} else if (value instanceof Collection<?>) {
			for (Object e : (Collection<?>) value) {
				// Elements are written with skipDefault off, each under the same field number, so
				// an empty string or a zero inside a collection still produces an entry.
				encodeObject(field, e, false);
			}
		} else if (value instanceof Map<?, ?>) {
			Map<?, ?> map = (Map<?, ?>) value;
			for (Map.Entry<?, ?> e : map.entrySet()) {
				// Entries are written with skipDefault off, so an entry whose key and value are
				// both defaults still appears, as a zero-length message.
				encodeWithEncoder(mapEntryEncoder, field, e, false);
			}
		} else if (value instanceof Double) {
			double dvalue = (Double) value;
			if (skipDefault && dvalue == 0d) return;
			writeVarint32((getFieldNumber(field) << 3) | 1);
			out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(dvalue).array());
		} else if (value instanceof Float) {
			float fvalue = (Float) value;
			if (skipDefault && fvalue == 0f) return;
			writeVarint32((getFieldNumber(field) << 3) | 5);
			out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(fvalue).array());
		} else if (value instanceof Number) {
			// This branch is reached only after the Double and Float tests, so those keep their
			// fixed 64-bit and 32-bit encodings while Integer, Long and other numbers go through
			// encodeLong and its configured format.
			encodeLong(field, ((Number) value).longValue(), skipDefault);
		} else if (value instanceof Boolean) {
			encodeInt(field, ((Boolean) value).booleanValue() ? 1 : 0, skipDefault);
		} else if (value instanceof byte[]) {
			byte[] array = (byte[]) value;
			if (skipDefault && array.length == 0) return;
			writeVarint32((getFieldNumber(field) << 3) | 2);
			writeVarint32(array.length);
			out.write(array);
		} else {
			// Lookup is by exact runtime class: object encoders first, then value encoders, then
			// enums, then the fallback encoder. A subclass of a registered class does not match.
			ObjectEncoder objectEncoder = objectEncoders.get(clazz);
			if (objectEncoder != null) {
				encodeWithEncoder(objectEncoder, field, value, skipDefault);
				return;
			}

			clazz = value.getClass();
			ValueEncoder valueEncoder = this.valueEncoders.get(clazz);
			if (valueEncoder != null) {
				// valueContext is one shared instance, so its flag and field are reset for this
				// value before the encoder may call add.
				valueContext.alreadyEncoded = false;
				valueContext.field = field;
				valueContext.inline = skipDefault;
				valueEncoder.encode(value, valueContext);
				return;
			}

			// Protocol Buffer enums and plain enums
			if (value instanceof ProtoEnum) {
				// Both enum kinds pass true rather than skipDefault, so an enum numbered 0 is left
				// out even inside a collection.
				encodeInt(field, ((ProtoEnum) value).getNumber(), true);
			} else if (value instanceof Enum<?>) {
				encodeInt(field, ((Enum<?>) value).ordinal(), true);
			} else {
				encodeWithEncoder(this.fallbackEncoder, field, value, skipDefault);
			}
		}
	}

	public void encodeWithEncoder(ObjectEncoder encoder, StreamField field, Object value, boolean skipDefault) throws IOException {
		// measure the nested message first so its length can prefix it
		long length;
		// The encoder runs twice, once here to count bytes and once for output, so it must write
		// the same bytes both times; a message nested d levels deep is encoded 2^d times.
		try (CountingOutputStream countingStream = new CountingOutputStream()) {
			countingStream.count = 0L;
			OutputStream oldOut = this.out;
			this.out = countingStream;
			try {
				encoder.encode(value, this);
			} finally {
				// Restored in finally so that an exception from the encoder does not leave later
				// writes going to the counting stream.
				this.out = oldOut;
			}
			length = countingStream.count;
		}

		// A nested message of zero bytes is dropped only when skipDefault is set; otherwise it is
		// written as the key and a length of 0.
		if (skipDefault && length == 0) return;
		writeVarint32((getFieldNumber(field) << 3) | 2);
		writeVarint64(length);
		encoder.encode(value, this);
	}

	/** Writes {@code value} as an unsigned base-128 varint. */
	public void writeVarint32(int value) throws IOException {
		while (true) {
			// Each byte carries seven bits, lowest group first, with the high bit set on every
			// byte but the last: 300 becomes 0xAC, 0x02. A negative int counts as its unsigned
			// 32-bit value and takes five bytes.
			if ((value & ~0x7F) == 0) {
				out.write(value);
				return;
			} else {
				out.write((value & 0x7F) | 0x80);
				value >>>= 7;
			}
		}
	}

	/** Writes {@code value} as an unsigned base-128 varint. */
	public void writeVarint64(long value) throws IOException {
		while (true) {
			// A negative long takes ten bytes, since the unsigned shift carries all 64 bits
			// through.
			if ((value & ~0x7FL) == 0) {
				out.write((int) value);
				return;
			} else {
				out.write(((int) value & 0x7F) | 0x80);
				value >>>= 7;
			}
		}
	}
}
