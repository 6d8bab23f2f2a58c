/*
 * Decodes SCTE-35 splice information sections into media3 Metadata. decode first makes sure the
 * TimestampAdjuster matches the buffer's subsample offset. It then reads header fields with a bit
 * reader and passes a byte reader, positioned at the command body, to the parser for the command
 * type. The adjuster and both readers are fields reused across decode calls.
 */
package media.scte35;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.scte35.PrivateCommand;
import androidx.media3.extractor.metadata.scte35.SpliceCommand;
import androidx.media3.extractor.metadata.scte35.SpliceInsertCommand;
import androidx.media3.extractor.metadata.scte35.SpliceNullCommand;
import androidx.media3.extractor.metadata.scte35.SpliceScheduleCommand;
import androidx.media3.extractor.metadata.scte35.TimeSignalCommand;

import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.SimpleMetadataDecoder;

import java.nio.ByteBuffer;

import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;

public final class SpliceInfoDecoder extends SimpleMetadataDecoder {
    public TimestampAdjuster timestampAdjuster;

    public final ParsableByteArray sectionBytes = new ParsableByteArray();

    public final ParsableBitArray sectionBits = new ParsableBitArray();

    @Override
    public Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
        TimestampAdjuster adjuster = this.timestampAdjuster;
        // Recreate the adjuster when the buffer's offset no longer matches it
        if (adjuster == null || inputBuffer.subsampleOffsetUs != adjuster.getTimestampOffsetUs()) {
            // Example: with timeUs 1,000,000 and subsampleOffsetUs 200,000, adjusting 800,000
            // against a first sample of 1,000,000 fixes the offset at 200,000, so later buffers
            // with the same subsample offset keep this adjuster.
            TimestampAdjuster newAdjuster = new TimestampAdjuster(inputBuffer.timeUs);
            this.timestampAdjuster = newAdjuster;
            newAdjuster.adjustSampleTimestamp(inputBuffer.timeUs - inputBuffer.subsampleOffsetUs);
        }
        // Relies on a buffer with an accessible backing array; parsing starts at array index 0 and
        // ends at the limit.
        byte[] bufferArray = buffer.array();
        int bufferLimit = buffer.limit();
        this.sectionBytes.reset(bufferArray, bufferLimit);
        this.sectionBits.reset(bufferArray, bufferLimit);
        // Skips the SCTE-35 header fields that precede the 33-bit PTS adjustment.
        this.sectionBits.skipBits(39);
        // 33-bit value: one high bit followed by 32 low bits
        long ptsAdjustment = ((long) this.sectionBits.readBits(1) << 32) | this.sectionBits.readBits(32);
        // Skips the 20 bits that follow the PTS adjustment.
        this.sectionBits.skipBits(20);
        int sectionLength = this.sectionBits.readBits(12);
        int spliceCommandType = this.sectionBits.readBits(8);
        SpliceCommand spliceCommand = null;
        // 39 + 33 + 20 + 12 + 8 = 112 bits, or 14 bytes, so the byte reader starts at the command
        // body just after the bits read above.
        this.sectionBytes.skipBytes(14);
        // Types 0, 4, 5, 6 and 255 each get a parser; any other type leaves the command null.
        if (spliceCommandType == 0) {
            spliceCommand = new SpliceNullCommand();
        } else if (spliceCommandType != 255) {
            if (spliceCommandType != 4) {
                if (spliceCommandType != 5) {
                    if (spliceCommandType == 6) {
                        spliceCommand = TimeSignalCommand.parseFromSection(this.sectionBytes, ptsAdjustment, this.timestampAdjuster);
                    }
                } else {
                    spliceCommand = SpliceInsertCommand.parseFromSection(this.sectionBytes, ptsAdjustment, this.timestampAdjuster);
                }
            } else {
                spliceCommand = SpliceScheduleCommand.parseFromSection(this.sectionBytes);
            }
        } else {
            spliceCommand = PrivateCommand.parseFromSection(this.sectionBytes, sectionLength, ptsAdjustment);
        }
        // A null command yields an empty Metadata rather than null.
        return spliceCommand == null ? new Metadata(new Metadata.Entry[0]) : new Metadata(spliceCommand);
    }
}
