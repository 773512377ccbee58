/*
 * Holds a fixed list of timed cues and answers subtitle queries over it. Every cue's start and end
 * time form the event timeline, sorted ascending with duplicates kept. getCues collects the cues
 * active at a time and assigns stacked line numbers to those without their own line.
 */
package app.subtitle;

import androidx.room.util.f_2;

import compare.CueComparator;

import cues.Cue;

import text.Subtitle;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class SubtitleCues implements Subtitle {

    public final List<CueEntry> cues;
    /**
     * Entries line up with cues: index 2i holds cue i's start time and 2i+1 its end time.
     */
    public final long[] cueRanges;
    /**
     * Duplicates remain, so cues [0,1000) and [1000,2000) give 0, 1000, 1000, 2000.
     */
    public final long[] sortedTimes;

    public SubtitleCues(ArrayList entries) {
        this.cues = Collections.unmodifiableList(new ArrayList(entries));
        // start and end time of every cue, stored pairwise
        this.cueRanges = new long[entries.size() * 2];
        for (int i = 0; i < entries.size(); i++) {
            CueEntry cue = (CueEntry) entries.get(i);
            int index = i * 2;
            long[] ranges = this.cueRanges;
            ranges[index] = cue.startTime;
            ranges[index + 1] = cue.endTime;
        }
        long[] ranges = this.cueRanges;
        this.sortedTimes = Arrays.copyOf(ranges, ranges.length);
        Arrays.sort(this.sortedTimes);
    }

    @Override
    public final int getNextEventIndex(long timeUs) {
        long[] times = this.sortedTimes;
        int binarySearchFloor = Arrays.binarySearch(times, timeUs);
        if (binarySearchFloor < 0) {
            binarySearchFloor = ~binarySearchFloor;
        } else {
            while (binarySearchFloor < times.length && times[binarySearchFloor] == timeUs) {
                binarySearchFloor++;
            }
        }
        if (binarySearchFloor >= times.length) {
            return -1;
        }
        return binarySearchFloor;
    }

    @Override
    public final long getEventTime(int i) {
        f_2.l(i >= 0);
        f_2.l(i < this.sortedTimes.length);
        return this.sortedTimes[i];
    }

    @Override
    public final List<Cue> getCues(long timeUs) {
        ArrayList<Cue> localArrayList = new ArrayList<>();
        ArrayList unpositioned = new ArrayList();
        for (int i = 0; i < this.cues.size(); i++) {
            // Start is inclusive and end exclusive, so a cue ending at exactly timeUs is not
            // returned.
            if (this.cueRanges[i * 2] <= timeUs && timeUs < this.cueRanges[(i * 2) + 1]) {
                CueEntry entry = (CueEntry) this.cues.get(i);
                Cue cue = entry.cue;
                // cues without a set line are placed below each other afterwards
                if (cue.line == -3.4028235E38f) {
                    unpositioned.add(entry);
                } else {
                    localArrayList.add(cue);
                }
            }
        }
        Collections.sort(unpositioned, new CueComparator(5));
        for (int i2 = 0; i2 < unpositioned.size(); i2++) {
            Cue cue2 = ((CueEntry) unpositioned.get(i2)).cue;
            // The first cue after sorting gets line -1, the next -2, and so on, each with line
            // type 1.
            float line = -1 - i2;
            Object defaultValue = Cue.defaultValue;
            localArrayList.add(new Cue(cue2.text, cue2.textAlignment, cue2.multiRowAlignment, cue2.bitmap, line, 1, cue2.lineAnchor, cue2.position, cue2.positionAnchor, cue2.textSizeType, cue2.textSize, cue2.size, cue2.bitmapHeight, cue2.windowColorSet, cue2.windowColor, cue2.verticalType, cue2.shear));
        }
        // Cues with their own line come first, in list order, followed by the renumbered ones.
        return localArrayList;
    }

    @Override
    public final int getEventTimeCount() {
        return sortedTimes.length;
    }
}
