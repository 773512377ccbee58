/*
 * Recognises a still image and extracts it as one sample: WebP when type is 1, HEIF for any other
 * type. The constructor builds a SingleSampleExtractor with the matching MIME type and a four-byte
 * scratch buffer. sniff checks the header bytes by peeking. read, seek and init then delegate to
 * that extractor in the same way whatever the type, so type matters only in the constructor and in
 * sniff.
 */
package imageextractor;

import bytes.ParsableBytes;

import extractor.DefaultExtractorInput;
import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.PositionHolder;
import extractor.SingleSampleExtractor;

public final class ImageExtractor implements Extractor {
    public final SingleSampleExtractor format;
    public final ParsableBytes scratch;
    public final int type;

    public ImageExtractor(int i) {
        this.type = i;
        switch (i) {
            case 1:
                this.scratch = new ParsableBytes(4);
                this.format = new SingleSampleExtractor(-1, -1, "image/webp");
                return;
            default:
                this.scratch = new ParsableBytes(4);
                this.format = new SingleSampleExtractor(-1, -1, "image/heif");
                return;
        }
    }

    private final void clearState() {
        switch (this.type) {
            case 0:
                return;
            default:
                return;
        }
    }

    private final void reset() {
        switch (this.type) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public Extractor asExtractor() {
        // Returns this for every type.
        int i = this.type;
        return this;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder) {
        switch (this.type) {
            case 0:
                // Both branches are identical; all per-format work lives in the
                // SingleSampleExtractor chosen at construction.
                return this.format.read(input, positionHolder);
            default:
                return this.format.read(input, positionHolder);
        }
    }

    @Override
    public void seek(long position, long timeUs) {
        switch (this.type) {
            case 0:
                this.format.seek(position, timeUs);
                return;
            default:
                this.format.seek(position, timeUs);
                return;
        }
    }

    @Override
    public boolean sniff(ExtractorInput extractorInput) {
        switch (this.type) {
            default:
                // HEIF: an 'ftyp' box with the 'heic' brand.
                DefaultExtractorInput input = (DefaultExtractorInput) extractorInput;
                boolean z = false;
                // The first four bytes are skipped unchecked, so only the next two four-byte words
                // are compared.
                input.advancePeekPosition(4, false);
                // reset(4) rewinds the scratch reader so that readUnsignedInt decodes the bytes
                // just peeked into it.
                this.scratch.reset(4);
                input.peekFully(this.scratch.data, 0, 4, false);
                if (this.scratch.readUnsignedInt() != 1718909296) {
                    // Stops at the first mismatch, so a header that fails here is never checked
                    // for its second word.
                    return false;
                }
                this.scratch.reset(4);
                // This peek continues past the first word, because the peek position has already
                // advanced.
                input.peekFully(this.scratch.data, 0, 4, false);
                if (this.scratch.readUnsignedInt() == 1751476579) {
                    z = true;
                }
                return z;
            case 1:
                // WebP: a 'RIFF' header followed by the 'WEBP' form type.
                ParsableBytes buffer = this.scratch;
                buffer.reset(4);
                byte[] header = this.scratch.data;
                DefaultExtractorInput peekInput = (DefaultExtractorInput) extractorInput;
                boolean z2 = false;
                // Compares bytes 0 to 3, skips bytes 4 to 7 unchecked, then compares bytes 8 to
                // 11.
                peekInput.peekFully(header, 0, 4, false);
                if (this.scratch.readUnsignedInt() != 1380533830) {
                    return false;
                }
                peekInput.advancePeekPosition(4, false);
                this.scratch.reset(4);
                peekInput.peekFully(this.scratch.data, 0, 4, false);
                if (this.scratch.readUnsignedInt() == 1464156752) {
                    z2 = true;
                }
                return z2;
        }
    }

    @Override
    public void init(ExtractorOutput output) {
        switch (this.type) {
            case 0:
                this.format.init(output);
                return;
            default:
                this.format.init(output);
                return;
        }
    }

    @Override
    public void release() {
        // Nothing is released for either type.
        int i = this.type;
    }
}
