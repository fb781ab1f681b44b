package org.galvatro.part4;

/*****************************************************************************
 * A running average calculator. Keeps the last 16 measurements (each capped
 * at 200) and averages the most recent ones until their sum reaches 100.
 *
 */ 
final class RunningAverage
{

    protected long samples[];

    protected int count = 0;

    protected int head = 0;

    protected int updates = 0;

    public RunningAverage()
    {
        samples = new long[16];
    }

    public long update(long measurement)
    {
        addSample(measurement);
        return average();
    }

    public void addSample(long sample)
    {
        updates++;
        sample = Math.min(sample, 200);
	// When full, (head + count) & 0x0F equals head, so the oldest sample is overwritten and head
	// then advances; the mask needs length 16.
	samples[(head + count) & 0x0F] = sample;
	if (count == samples.length) {
	    head = (head + 1) & 0x0F;
	} else {
	    count++;
	}
    }

    public long average()
    {
	long sum = 0;
	for (int i = count - 1; i >= 0 ; i--) {
	    sum += samples[(head + i) & 0x0F];
            // Newest 60 then 50 sums to 110 over two samples, returning 55.
            if (sum >= 100) return sum / (count - i);
	}
	// Throws ArithmeticException if no sample was added.
	return sum / count;
    }
}
