package media.scte35;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.scte35.PrivateCommand;
import androidx.media3.extractor.metadata.scte35.SpliceCommand;
import androidx.media3.extractor.metadata.scte35.SpliceInsertCommand;
import androidx.media3.extractor.metadata.scte35.SpliceNullCommand;
import androidx.media3.extractor.metadata.scte35.SpliceScheduleCommand;
import androidx.media3.extractor.metadata.scte35.TimeSignalCommand;

import i5.b_2;
import i5.c_2;

import java.nio.ByteBuffer;

import w4.e0_2;
import w4.w_2;
import w4.x_2;

/**
 * Decodes one section from the buffer into Metadata that holds at most one splice command.
 */
public final class SpliceInfoDecoder extends c_2 {
    public e0_2 timestampAdjuster;

    public final x_2 sectionBytes = new x_2();

    public final w_2 sectionBits = new w_2();

    @Override
    public Metadata b(b_2 inputBuffer, ByteBuffer buffer) {
        e0_2 adjuster = this.timestampAdjuster;
        // Recreate the adjuster when the buffer's offset no longer matches it
        if (adjuster == null || inputBuffer.a != adjuster.e()) {
            // The new adjuster is seeded from this buffer's timeUs, and a() gets timeUs minus
            // inputBuffer.a: 10_000_000 - 2_000_000 = 8_000_000.
            e0_2 newAdjuster = new e0_2(inputBuffer.timeUs);
            this.timestampAdjuster = newAdjuster;
            newAdjuster.a(inputBuffer.timeUs - inputBuffer.a);
        }
        // Both readers wrap the same array up to the limit, so each moves over the same bytes on
        // its own.
        byte[] bufferArray = buffer.array();
        int bufferLimit = buffer.limit();
        this.sectionBytes.S(bufferArray, bufferLimit);
        this.sectionBits.o(bufferArray, bufferLimit);
        this.sectionBits.r(39);
        // 33-bit value: one high bit followed by 32 low bits
        long ptsAdjustment = ((long) this.sectionBits.h(1) << 32) | this.sectionBits.h(32);
        this.sectionBits.r(20);
        int sectionLength = this.sectionBits.h(12);
        int spliceCommandType = this.sectionBits.h(8);
        SpliceCommand spliceCommand = null;
        this.sectionBytes.V(14);
        // Types 0, 4, 5, 6 and 255 are handled, and any other type leaves spliceCommand null.
        if (spliceCommandType == 0) {
            spliceCommand = new SpliceNullCommand();
        } else if (spliceCommandType != 255) {
            if (spliceCommandType != 4) {
                if (spliceCommandType != 5) {
                    if (spliceCommandType == 6) {
                        spliceCommand = TimeSignalCommand.a(this.sectionBytes, ptsAdjustment, this.timestampAdjuster);
                    }
                } else {
                    spliceCommand = SpliceInsertCommand.a(this.sectionBytes, ptsAdjustment, this.timestampAdjuster);
                }
            } else {
                spliceCommand = SpliceScheduleCommand.a(this.sectionBytes);
            }
        } else {
            // Only the private command gets sectionLength. The schedule command gets neither
            // ptsAdjustment nor the adjuster.
            spliceCommand = PrivateCommand.a(this.sectionBytes, sectionLength, ptsAdjustment);
        }
        // An unhandled type gives empty Metadata, never null.
        return spliceCommand == null ? new Metadata(new Metadata.Entry[0]) : new Metadata(spliceCommand);
    }
}
