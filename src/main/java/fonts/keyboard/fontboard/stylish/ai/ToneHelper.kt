/*
 * Maps six tone keys to their icon and text resources, both as an ordered list of new entries and
 * as per-key lookups. Any key the lookups do not recognise resolves to the professional resources,
 * so every string yields some valid resource.
 */
package fonts.keyboard.fontboard.stylish.ai

import fonts.keyboard.fontboard.stylish.R

object ToneHelper {

    /**
     * Builds a fresh list on every call, with ids 0 to 5 in display order and every entry
     * unselected, so a caller can change selection flags without affecting later calls.
     */
    fun getToneTypes(): MutableList<ToneTypeEntry> {
        val list = ArrayList<ToneTypeEntry>()
        list.add(ToneTypeEntry(0, R.drawable.ic_tone_professional, 2132017803, "professional"))
        list.add(ToneTypeEntry(1, R.drawable.ic_tone_friendly, 2132017802, "friendly"))
        list.add(ToneTypeEntry(2, R.drawable.ic_tone_romantic, 2132017804, "romantic"))
        list.add(ToneTypeEntry(3, R.drawable.ic_tone_sad, 2132017805, "sad"))
        list.add(ToneTypeEntry(4, R.drawable.ic_tone_angry, 2132017800, "angry"))
        list.add(ToneTypeEntry(5, R.drawable.ic_tone_encouraging, 2132017801, "encouraging"))
        return list as MutableList<ToneTypeEntry>
    }

    /**
     * Comparison is exact and case-sensitive. For example, "Sad" or an empty key falls through
     * every check and returns ic_tone_professional, as "professional" itself does.
     */
    fun getToneIconRes(type: String): Int {
        if ("friendly" == type) return R.drawable.ic_tone_friendly
        if ("romantic" == type) return R.drawable.ic_tone_romantic
        if ("sad" == type) return R.drawable.ic_tone_sad
        if ("angry" == type) return R.drawable.ic_tone_angry
        return if ("encouraging" == type) R.drawable.ic_tone_encouraging else R.drawable.ic_tone_professional
    }

    /**
     * Pairs key for key with the text values in getToneTypes and uses the same professional
     * fallback.
     */
    fun getToneTextRes(type: String): Int {
        if ("friendly" == type) return 2132017802
        if ("romantic" == type) return 2132017804
        if ("sad" == type) return 2132017805
        if ("angry" == type) return 2132017800
        return if ("encouraging" == type) 2132017801 else 2132017803
    }
}
