package audio;

import app.settings.ExamConstants;

/*************************************************************************
 *  Description:  Analyzes wave data to get information about some specific parameters.
 *************************************************************************/
public abstract class WaveAnalyzer {

    /**
     * Taps of the filter that processWave applies in place in mode 0. Tap 0 weights the newest
     * input and tap 48 the oldest.
     */
    public static final float[] filterTaps = {-0.007982885f, 0.01028129f, 0.006106381f, -0.0003936039f, -0.00372309f, -0.008469395f, -0.006281598f, -0.002725704f, 0.006979767f, 0.01158524f, 0.01400127f, 0.004033233f, -0.006923261f, -0.02210044f, -0.02202283f, -0.01495177f, 0.01273065f, 0.03185832f, 0.05190534f, 0.0277069f, -0.001207832f, -0.09517878f, -0.1196435f, -0.3144186f, 0.8987631f, -0.3144186f, -0.1196435f, -0.09517878f, -0.001207832f, 0.0277069f, 0.05190534f, 0.03185832f, 0.01273065f, -0.01495177f, -0.02202283f, -0.02210044f, -0.006923261f, 0.004033233f, 0.01400127f, 0.01158524f, 0.006979767f, -0.002725704f, -0.006281598f, -0.008469395f, -0.00372309f, -0.0003936039f, 0.006106381f, 0.01028129f, -0.007982885f};
    /**
     * These buffers are static and shared by every call, so only one analysis may run at a time.
     */
    public static final float[] filterHistory = new float[filterTaps.length];  // the last inputs
    /**
     * countValue and averageValue share these arrays, which hold at most 50 distinct values.
     */
    public static final float valueList[] = new float[50];  // contains the values of peaks while searching a syllable
    public static final int valueCounts[] = new int[50]; // contains the counts of peaks while searching a syllable
    /**
     * Lag indexes of local maxima found in one window. A single window must not yield more than
     * 1000.
     */
    public static final int peakIndexes[] = new int[1000]; // positions of the peaks found in the spectrum
    /**
     * Number of used entries in valueList and valueCounts. It is reset to 0 when processWave
     * starts a new syllable.
     */
    public static int valueCount;

    /*************************************************************************
     *  Params:        AudioBuffer[] soundBuffer, int windowSlidingSize, int peakThreshold, int [] syllableStarts, float[] peakValues, int[] effectiveValues, int[] peakValues2
     *  Return Val:    int
     *  Description:   Search in the wave data to find peak values which indicate starting of a voice
     *************************************************************************/
    //     *  syllableStarts: start indices of the segments, peakValues are set to 0
    //     *  effectiveValues, peakValues2: summed magnitude and maximum peak of each segment
    //     *  Return: number of segments that have been obtained (0 unless 16 bits per sample).
    public static int findSegments(AudioBuffer[] soundBuffer, int windowSlidingSize, int peakThreshold, int[] syllableStarts, float[] peakValues, int[] effectiveValues, int[] peakValues2) {
        // A window's energy is the sum of its absolute samples. A segment starts when the energy
        // reaches peakThreshold and also exceeds the previous window by about half of it. It ends
        // on a window below peakThreshold, or after two successive drops of more than a sixth of
        // it. Only whole windows are read, so a trailing partial window is ignored.
        int stp = 0, st, i;
        int pos = 0;
        int[] set_val = new int[]{0, 0};  // sums of the two previous windows
        int synth_on = 0;
        short peak_val = 0;
        int sum;
        short[] InputBuff;
        int sampleCount = soundBuffer[0].position;  // total number of samples taken
        int bits_per_sample = soundBuffer[0].bitsPerSample;
        // Example: peakThreshold 6000 gives th 1000, so a start needs a window sum above 3000 plus
        // the previous window's sum.
        int th = peakThreshold / 6;  // power threshold for separation of syllables
        if (bits_per_sample == 16) {
            InputBuff = soundBuffer[0].samples;
            for (st = 0; st + windowSlidingSize <= sampleCount; st += windowSlidingSize) {
                // The peak is reset only outside a segment, so inside one it tracks the maximum
                // over all of the segment's windows.
                if (synth_on == 0) peak_val = 0;
                sum = 0;
                for (i = 0; i < windowSlidingSize; ++i) {
                    short s_inp = InputBuff[pos++];
                    if (s_inp < 0) s_inp = (short) -s_inp;
                    if (s_inp > peak_val) peak_val = s_inp;
                    sum += s_inp;
                }
                if (sum >= peakThreshold) {
                    if (synth_on == 0) {
                        if (sum > th * 3 + set_val[1]) {
                            // Only 500 segments are stored. Later starts still set synth_on, so
                            // their sums and peaks are folded into segment 499.
                            if (stp < 500) {
                                syllableStarts[stp] = st;
                                effectiveValues[stp] = sum;
                                peakValues2[stp] = peak_val;
                                peakValues[stp++] = 0f;
                            }
                            synth_on = 1;
                        }
                    } else {
                        if (sum + th < set_val[1] && set_val[1] + th < set_val[0]) {
                            // stp is at least 1 here, because synth_on only becomes 1 after the
                            // first start has been stored.
                            peakValues2[stp - 1] = peak_val;
                            synth_on = 0;
                            peak_val = 0;
                        } else {
                            effectiveValues[stp - 1] += sum;
                        }
                    }
                } else {  // break on silent regions
                    if (synth_on == 1) {
                        peakValues2[stp - 1] = peak_val;
                        synth_on = 0;
                        peak_val = 0;
                    }
                }
                // set_val[1] holds the previous window's sum and set_val[0] the one before it.
                set_val[0] = set_val[1];
                set_val[1] = sum;
            }
        }
        return stp;
    }

    /*************************************************************************
     *  Params:        AudioBuffer[] soundBuffer, int [] syllableStarts, float[] peakValues, int[] segmentEffectiveValues, int[] peakValues2, int windowSlidingSize, double peakThresholdPercent, int analysisMode, int[] maxPeakArr
     *  Return Val:    int
     *  Description:   Search in the wave data to find peak values which indicate starting of a voice
     *************************************************************************/
    // syllableStarts   : starting indices of each syllable
    // peakValues   : pitch values of the syllables (mode 1)
    // segmentEffectiveValues   : summed magnitude of the segment, shows the sound power
    // peakValues2   : maximum peak value on the segment, should be between 0..32768
    // windowSlidingSize   : typically window size. For calculation of power segmentEffectiveValues
    // peakThresholdPercent   : factor applied to the maximum peak to get the threshold
    // analysisMode   : 0 filters the data and detects by intensity, 1 detects by pitch, others detect by intensity
    // maxPeakArr   : receives the maximum absolute sample value
    public static int processWave(final AudioBuffer[] soundBuffer, final int[] syllableStarts, float[] peakValues, int[] segmentEffectiveValues, int[] peakValues2, final int windowSlidingSize, final double peakThresholdPercent, final int analysisMode, int[] maxPeakArr) {
        // Mode 0 overwrites the caller's samples with the filtered signal, so the peak search and
        // segmentation below see filtered data.
        if (analysisMode == 0) {
            int i, j;
            final AudioBuffer buffer = soundBuffer[0];
            final int sampleCount = buffer.position;
            final short[] InputBuff = buffer.samples;
            // FIR filter, the history holds the last 48 inputs
            for (j = 0; j < filterHistory.length; ++j) filterHistory[j] = 0.0f;
            for (i = 0; i < sampleCount; ++i) {
                float new_inp = (float) InputBuff[i];
                float new_out = filterHistory[0] * filterTaps[48];
                for (j = 1; j < 48; ++j) {
                    // Shifting left keeps filterHistory[0] as the oldest input; it is read above
                    // before being overwritten.
                    filterHistory[j - 1] = filterHistory[j];
                    new_out += filterHistory[j] * filterTaps[48 - j];
                }
                new_out += filterTaps[0] * new_inp;
                filterHistory[47] = new_inp;
                // The float output is truncated toward zero when narrowed to short.
                InputBuff[i] = (short) new_out;
            }
        }
        // find wave peak in the wav
        final AudioBuffer buffer = soundBuffer[0];
        int i, j;
        final int sampleCount = buffer.position;
        final short[] InputBuff = buffer.samples;
        int maxpeak = 0;
        for (i = 0; i < sampleCount; ++i) {
            short s_inp = InputBuff[i];
            if (s_inp < 0) s_inp = (short) -s_inp;
            if (s_inp > maxpeak) maxpeak = s_inp;
        }
        maxPeakArr[0] = maxpeak;
        // Example: maxpeak 20000 with peakThresholdPercent 0.3 gives a threshold of 6000.
        final int peakThresholdValue = (int) (maxpeak * peakThresholdPercent);
        int count;
        switch (analysisMode) {
            case 1:
                count = 0;
                float p0 = 0.0f, p1 = 0.0f, p2;  // last two accepted pitch medians
                float a0 = 0.0f, a1 = 0.0f, a2;  // last two medians of the first five pitch values
                float l0 = 0.0f, l1 = 0.0f;  // last two logarithmic pitch values
                float pitchSum = 0.0f;
                int inSyllable = 0;
                // Energy is summed over the first half of each window while the transform covers
                // the whole window. Windows advance by windowSlidingSize, so they overlap by half.
                // window_size must be a power of two, because the transforms halve it down to 2.
                final int window_size = windowSlidingSize * 2;
                final float[] speech_values = new float[7 + 4 + 4];
                final int[] speech_values_st = new int[7 + 4 + 4];
                final int[] speech_values_energy = new int[7 + 4 + 4];
                short[] arrsamp = new short[window_size]; // sample data of the current window that is transferred fft
                int fs = 0, k;
                int Nv = 0, Np = 0;
                final double[][] Sw = new double[window_size * 2][2];  // temp complex array to be used in forward fft
                final double[] d_powspectrum = new double[window_size]; // power spectrum
                final double[][] d_temp = new double[window_size * 2][2]; // temp complex array used as scratch by the fft
                final double[] d_powspectrum2 = new double[window_size]; // power spectrum of the transformed power spectrum
                short s_inp;
                if (buffer.bitsPerSample != 16) break;
                i = 0;
                while (i + window_size <= sampleCount) {
                    int sum = 0;
                    for (k = 0; k < windowSlidingSize; ++k) {
                        s_inp = InputBuff[i++];
                        if (s_inp < 0) s_inp = (short) -s_inp;
                        sum += s_inp;
                    }
                    i -= windowSlidingSize;
                    System.arraycopy(InputBuff, i, arrsamp, 0, window_size);
                    final int mSamplingRate = soundBuffer[0].sampleRate;
                    fftForward(window_size, 0, 1, arrsamp, Sw, d_temp);
                    for (j = 0; j < window_size; ++j) {
                        d_powspectrum[j] = Sw[j][0] * Sw[j][0] + Sw[j][1] * Sw[j][1];
                    }
                    // Transforming the power spectrum again gives a curve whose peaks lie at lags,
                    // in samples, where the window repeats.
                    fftInverse(window_size, 0, 1, d_powspectrum, Sw, d_temp);
                    for (j = 0; j < window_size; ++j) {
                        d_powspectrum2[j] = Sw[j][0] * Sw[j][0] + Sw[j][1] * Sw[j][1];  // used for pitch search
                    }
                    // get the peak values in the power spectrum
                    int nPeaks = 0;
                    // Lags from rate/1000 to rate/80 cover pitches from 80 Hz to 1000 Hz; at 16000
                    // Hz that is lags 16 to 199. Each test reads two neighbours on either side, so
                    // window_size must exceed rate/80 + 1 and the rate must be at least 2000.
                    for (j = mSamplingRate / 1000; j < mSamplingRate / 80; ++j) {
                        if (d_powspectrum2[j - 1] < d_powspectrum2[j] && d_powspectrum2[j] > d_powspectrum2[j + 1] && d_powspectrum2[j - 2] < d_powspectrum2[j - 1] && d_powspectrum2[j + 1] > d_powspectrum2[j + 2]) {
                            peakIndexes[nPeaks++] = j;
                        }
                    }
                    // get max peak
                    double maxPeakValue = 0.0;
                    j = 0;
                    for (k = 0; k < nPeaks; ++k) {
                        int pos = peakIndexes[k];
                        if (d_powspectrum2[pos] > maxPeakValue) {
                            maxPeakValue = d_powspectrum2[pos];
                            j = pos;
                        }
                    }
                    // Pitch is rate divided by lag, so 16000 / 100 gives 160 Hz. It is 0 when no
                    // peak was found.
                    float p = j != 0 ? (float) mSamplingRate / j : 0.0f;
                    // speech_values keeps up to 11 recent loud windows, oldest first, together
                    // with their start indexes and energies.
                    if (sum > peakThresholdValue) {
                        speech_values[Nv] = p;
                        speech_values_st[Nv] = i;
                        speech_values_energy[Nv] = sum;
                        if (Nv < 11) ++Nv;
                        fs = 0;
                    } else if (Nv >= 10 && fs < 3) {
                        ++Nv;
                        ++fs;
                    } else if (count > 0 && inSyllable == 1) {
                        peakValues[count - 1] = averageValue();
                        fs = 0;
                        Nv = 0;
                        inSyllable = 0;
                    }
                    // Runs once 11 windows are buffered and at most one of them was bridged.
                    // medianOf(..., 11) returns the fifth smallest value.
                    if (Nv >= 11 && fs < 2) {
                        p2 = medianOf(speech_values, 11);
                        a2 = medianOf(speech_values, 5);
                        // Log-scaled pitch, 0 when the median is 0. Differences of up to 416 on
                        // this scale count as the same pitch.
                        float l = p2 != 0.0f ? (float) Math.log(p2) * (float) 14426.950408889634 - 40312.0f : 0.0f;
                        if (inSyllable == 0) {
                            int diff0 = (int) (l - l0);
                            int diff1 = (int) (l - l1);
                            if (diff0 < 0) diff0 = -diff0;
                            if (diff1 < 0) diff1 = -diff1;
                            // A syllable starts only when the pitch agrees with both previous
                            // medians, so it has held steady over three steps.
                            if (diff0 <= 416 && diff1 <= 416) {
                                pitchSum = p0 + p2 + p1;
                                valueCount = 0; // averageValue variables
                                // The three agreeing pitches seed the tally that averageValue
                                // reads.
                                countValue(p2); countValue(p0); countValue(p1); // these are used in averageValue
                                if (count == 1) syllableStarts[count] = speech_values_st[0];
                                else syllableStarts[count] = speech_values_st[4];
                                segmentEffectiveValues[count] = speech_values_energy[4];
                                peakValues[count] = p2;
                                p1 = 0.0f;
                                p0 = 0.0f;
                                ++count;
                                Np = 3;
                                inSyllable = 1;
                            }
                        } else {
                            // Inside a syllable each median is compared with the running mean
                            // pitch. A jump beyond 416 closes the syllable.
                            float ap = pitchSum / Np;
                            if (ap != 0) {
                                int diff = (int) (l - (Math.log(ap) * 14426.950408889634 - 40312.0));
                                if (diff < 0) diff = -diff;
                                if (diff > 416) {
                                    peakValues[count - 1] = averageValue();
                                    inSyllable = 0;
                                } else {
                                    pitchSum += p2;
                                    ++Np;
                                    countValue(p2);
                                }
                            } else {
                                pitchSum += p2;
                                ++Np;
                                countValue(p2);
                            }
                        }
                        p1 = p0;
                        p0 = p2;
                        a1 = a0;
                        a0 = a2;
                        l1 = l0;
                        l0 = l;
                        // Drops the oldest window so that the next loud window lands at index 10.
                        for (k = 0; k < 10; ++k) {
                            speech_values[k] = speech_values[k + 1];
                            speech_values_st[k] = speech_values_st[k + 1];
                            speech_values_energy[k] = speech_values_energy[k + 1];
                        }
                        Nv = Nv - 1;
                    }
                    // Together with the earlier step back by windowSlidingSize, this advances one
                    // hop per loop.
                    i += windowSlidingSize;
                }
                break;
            case 0:
                count = findSegments(soundBuffer, windowSlidingSize, peakThresholdValue, syllableStarts, peakValues, segmentEffectiveValues, peakValues2);
                break;
            default:
                count = findSegments(soundBuffer, windowSlidingSize, peakThresholdValue, syllableStarts, peakValues, segmentEffectiveValues, peakValues2);
                break;
        }
        // With no segment found there is nothing to merge: the count stays 0.
        if (count == 0) return 0;
        // merge segments that are close to each other
        int k;
        // Starts no more than 0.15 s after the last kept start are merged into it; at 16000 Hz
        // that is 2400 samples. A merged segment adds its energy and keeps the larger peak.
        if (analysisMode == 0) {
            int samplingRate = soundBuffer[0].sampleRate;
            int minDist = (int) (samplingRate * 0.15);
            k = 0;
            for (i = 1; i < count; ++i) {
                if (syllableStarts[i] - syllableStarts[k] > minDist) {
                    syllableStarts[++k] = syllableStarts[i];
                    peakValues[k] = peakValues[i];
                    segmentEffectiveValues[k] = segmentEffectiveValues[i];
                    peakValues2[k] = peakValues2[i];
                } else {
                    segmentEffectiveValues[k] += segmentEffectiveValues[i];
                    if (peakValues2[k] < peakValues2[i]) peakValues2[k] = peakValues2[i];
                }
            }
            count = k + 1;
        } else {
            // Other modes keep a segment only if its pitch is within 300 of the last kept pitch
            // and that pitch is within 300 of a running average; the rest are dropped. Example:
            // with an average of 200, a last kept pitch of 220 and a next pitch of 250, the
            // segment passes and the average becomes 225.
            int samplingRate = soundBuffer[0].sampleRate;
            float pv = peakValues[0], pv0, pv1;
            k = 0;
            for (i = 1; i < count; ++i) {
                pv1 = peakValues[i] - peakValues[k];
                pv0 = peakValues[k] - pv;
                if (pv1 < 0) pv1 = -pv1;
                if (pv0 < 0) pv0 = -pv0;
                if (pv1 < 300 && pv0 < 300) {
                    peakValues[++k] = peakValues[i];
                    syllableStarts[k] = syllableStarts[i];
                    segmentEffectiveValues[k] = segmentEffectiveValues[i];
                    pv = (pv + peakValues[i]) / 2;
                }
            }
            count = k + 1;
        }
        return count;
    }

    /*************************************************************************
     *  Params:        float sp
     *  Return Val:    void
     *  Description:   Stores into arrays
     *************************************************************************/
    public static void countValue(float sp) {
        // Tallies sp in valueList by exact float equality and appends it when new. The caller
        // resets valueCount, and no more than 50 distinct values may arrive between resets.
        int j;
        boolean ok = false;
        for (j = 0; j < valueCount; ++j) {
            if (valueList[j] == sp) {
                ++valueCounts[j];
                ok = true;
            }
        }
        if (!ok) {
            valueList[valueCount] = sp;
            valueCounts[valueCount] = 1;
            ++valueCount;
        }
    }

    /*************************************************************************
     *  Params:        int N, int offset, int tStride, short x[], double result[][], double scratch[][]
     *  Return Val:    void
     *  Description:   Calculates Forward Fourier Transform. Calculates FFT from the given time-domain samples
     *************************************************************************/
    public static void fftForward(int N, int offset, int tStride, short[] x, double[][] result, double[][] scratch) {
        // Recursive radix-2 transform using the negative exponent. N must be a power of two and at
        // least 2. Input is read at offset, offset+tStride, and so on, and output lands at the
        // same positions in natural order. result and scratch swap roles at each level, so both
        // need room for offset + N*tStride entries.
        int q;
        if (N == 2) {
            q = offset + tStride;
            // Two-point case: the sum goes to the first slot and the difference to the second, so
            // inputs 3 and 1 give 4 and 2.
            result[q][0] = x[offset] - x[q];
            result[q][1] = 0;
            result[offset][0] = x[offset] + x[q];
            result[offset][1] = 0;
        } else {
            int halfN = N / 2;  // even-indexed DFT coeffients are the DFT of the half-length left input samples
            fftForward(halfN, offset, tStride * 2, x, scratch, result);  // doing operations out of place would leads to temporaray arrays
            // odd-indexed DFT coeffients are the DFT of the half-length right input samples
            fftForward(halfN, offset + tStride, tStride * 2, x, scratch, result);
            double real, imag, r, i;
            for (q = 0; q < halfN; ++q) {
                int k = q * tStride + offset;  // the bottom half
                int k2 = q * 2 * tStride + offset;
                r = Math.cos(2.0 * Math.PI * q / (double) N);
                i = Math.sin(2.0 * Math.PI * q / (double) N);
                // Multiplies the odd-half coefficient by cos - i*sin before the butterfly writes
                // the sum and the difference.
                real = r * scratch[k2 + tStride][0] + i * scratch[k2 + tStride][1];
                imag = r * scratch[k2 + tStride][1] - i * scratch[k2 + tStride][0];
                result[halfN * tStride + k][0] = scratch[k2][0] - real;
                result[halfN * tStride + k][1] = scratch[k2][1] - imag;
                result[k][0] = scratch[k2][0] + real;
                result[k][1] = scratch[k2][1] + imag;
            }
        }
    }

    /*************************************************************************
     *  Params:        int N, int offset, int tStride, double x[], double result[][], double scratch[][]
     *  Return Val:    void
     *  Description:   Calculates the same Fourier Transform for real-valued input (e.g. a power spectrum)
     *************************************************************************/
    public static void fftInverse(int N, int offset, int tStride, double[] x, double[][] result, double[][] scratch) {
        // Uses the same twiddles, sign and array sizing rules as fftForward; only the input type
        // differs.
        int q;
        if (N == 2) {
            q = offset + tStride;
            result[q][0] = x[offset] - x[q];
            result[q][1] = 0;
            result[offset][0] = x[offset] + x[q];
            result[offset][1] = 0;
        } else {
            int halfN = N / 2;  // even-indexed DFT coeffients are the DFT of the half-length left input samples
            fftInverse(halfN, offset, tStride * 2, x, scratch, result);  // doing operations out of place would leads to temporaray arrays
            // odd-indexed DFT coeffients are the DFT of the half-length right input samples
            fftInverse(halfN, offset + tStride, tStride * 2, x, scratch, result);
            double real, imag, r, i;
            for (q = 0; q < halfN; ++q) {
                int k = q * tStride + offset;  // the bottom half
                int k2 = q * 2 * tStride + offset;
                r = Math.cos(2.0 * Math.PI * q / (double) N);
                i = Math.sin(2.0 * Math.PI * q / (double) N);
                real = r * scratch[k2 + tStride][0] + i * scratch[k2 + tStride][1];
                imag = r * scratch[k2 + tStride][1] - i * scratch[k2 + tStride][0];
                result[halfN * tStride + k][0] = scratch[k2][0] - real;
                result[halfN * tStride + k][1] = scratch[k2][1] - imag;
                result[k][0] = scratch[k2][0] + real;
                result[k][1] = scratch[k2][1] + imag;
            }
        }
    }

    /*************************************************************************
     *  Params:        none
     *  Return Val:    float
     *  Description:   Returns the most frequent stored value, or an average around
     *                 the median when there is no single most frequent value
     *************************************************************************/
    public static float averageValue() {
        int i, j;
        int maxvalue = 0, pre_max = 0;
        float sum = 0, avg = 0.0f;
        for (i = 0; i < valueCount; ++i) {
            // With tied top counts, a later tied entry sets pre_max equal to maxvalue, which
            // forces the median path below.
            if (valueCounts[i] >= maxvalue) {
                pre_max = maxvalue;
                maxvalue = valueCounts[i];
                avg = valueList[i];
            }
        }
        if (maxvalue != pre_max && maxvalue != 1) return avg;  // one maximum only and repetition count is not 1. Immediately return avg
        // otherwise compute median peak value
        final float[] arr_debug = new float[500];
        int count = 0;
        for (i = 0; i < valueCount; ++i) {
            for (j = 0; j < valueCounts[i]; ++j) {
                arr_debug[count++] = valueList[i];
            }
        }
        for (i = 0; i < count; ++i) {
            for (j = 0; j < count - 1 - i; ++j) {
                if (arr_debug[j] > arr_debug[j + 1]) {
                    final float d = arr_debug[j];
                    arr_debug[j] = arr_debug[j + 1];
                    arr_debug[j + 1] = d;
                }
            }
        }
        // With more than seven values, the result is the mean of the seven around the middle.
        // Example: 9 values use indexes 1 to 7.
        if (count > 3 * 2 + 1) {
            i = count / 2;
            avg = (arr_debug[i] + arr_debug[i - 1] + arr_debug[i - 2] + arr_debug[i - 3] + arr_debug[i + 1] + arr_debug[i + 2] + arr_debug[i + 3]) / (float) (2 + 2 + 2 + 1);
        } else {
            for (i = 0; i < count; ++i) sum += arr_debug[i];
            avg = sum / count;
        }
        return avg;
    }

    /*************************************************************************
     *  Return Val:    String
     *  Description:   Paths of the demo, playback and recording wave files
     *************************************************************************/
    public static String getDemoWavePath() {
        // All of these paths sit in the folder named by ExamConstants.pendingAudioUrl, under fixed
        // file names.
        return ExamConstants.pendingAudioUrl + "/demo_wave.wav";
    }

    public static String getRecWavePath() {
        return ExamConstants.pendingAudioUrl + "/rec_wave.wav";
    }

    public static String getRecWave1Path() {
        return ExamConstants.pendingAudioUrl + "/rec_wave1.wav";
    }

    public static String getRecWave2Path() {
        return ExamConstants.pendingAudioUrl + "/rec_wave2.wav";
    }

    public static String getRecWave3Path() {
        return ExamConstants.pendingAudioUrl + "/rec_wave3.wav";
    }

    public static String getRecWave4Path() {
        return ExamConstants.pendingAudioUrl + "/rec_wave4.wav";
    }

    public static String getRecWave5Path() {
        return ExamConstants.pendingAudioUrl + "/rec_wave5.wav";
    }

    public static String getPlayWavePath() {
        return ExamConstants.pendingAudioUrl + "/play_wave.wav";
    }

    /*************************************************************************
     *  Params:        float in_arr[], int arr_len
     *  Return Val:    float
     *  Description:   Sorts a copy of the first arr_len values and returns the one at arr_len / 2 - 1
     *************************************************************************/
    public static float medianOf(final float[] in_arr, int arr_len) {
        // Sorts a copy, so the caller's buffer keeps its order for the later shift. arr_len must
        // be from 2 to 11: 11 returns the fifth smallest value and 5 the second smallest.
        int i, j;
        float res = 0.0f, f;
        float[] arr = new float[11];
        for (i = 0; i < arr_len; ++i) arr[i] = in_arr[i];
        for (i = 0; i < arr_len; ++i) {
            for (j = 0; j < arr_len - 1 - i; ++j) {
                if (arr[j] > arr[j + 1]) {
                    f = arr[j];
                    arr[j] = arr[j + 1];
                    arr[j + 1] = f;
                }
            }
        }
        res = arr[arr_len / 2 - 1];
        return res;
    }
}
