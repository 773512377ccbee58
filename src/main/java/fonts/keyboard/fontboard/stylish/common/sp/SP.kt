/*
 * Reads and writes one Android SharedPreferences file for each enum constant. Primitives and
 * string sets are stored natively, while lists and maps are encoded into one string that goes
 * through putString and getString. Each get method for a collection encodes its default the same
 * way as the matching put, so a default and a stored value are parsed by the same code.
 * List-valued maps rely on splitEntries to regroup the comma-split pieces into whole entries.
 * Every write opens its own editor and calls apply(), so each put is committed on its own.
 */
package fonts.keyboard.fontboard.stylish.common.sp

import android.content.Context
import android.content.SharedPreferences
import com.google.android.lib.core.AppContext

// Lists are stored as comma-joined strings, maps as comma-joined "key:value" entries.
enum class SP(fileName: String) {
    /**
     * The only constant; every caller that uses it shares the preferences file named
     * "cloud_themes".
     */
    CLOUD_THEMES("cloud_themes"),
    ;

    /**
     * Name passed to getSharedPreferences in getSp, so it selects which file every method of this
     * constant touches.
     */
    val fileName: String

    init {
        this.fileName = fileName
    }

    /**
     * Returns a new editor on each call, so the put, remove and clear methods each apply exactly
     * one change; a caller batching several changes must hold one editor and call apply or commit
     * on it.
     */
    fun getEditor(): SharedPreferences.Editor{
        return getSp().edit()
    }

    fun contains(key: String): Boolean{
        return getSp().contains(key)
    }

    fun remove(key: String){
        getEditor().remove(key).apply()
    }

    fun clear(){
        getEditor().clear().apply()
    }

    /**
     * Collection values show up here as their encoded strings, not as lists or maps.
     */
    fun getAll(): Map<String, *>{
        return getSp().all
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean{
        return getSp().getBoolean(key, defaultValue)
    }

    fun getBooleanList(key: String, defaultValue: List<Boolean>): List<Boolean>{
        // Empty pieces are dropped, so a stored "" gives an empty list; toBoolean yields true only
        // for "true" in any case, so "true,,x" gives [true, false].
        return getString(key, defaultValue.joinToString(",")).split(",").filter{ it.isNotEmpty() }.map{ it.toBoolean() }
    }

    /**
     * The default is encoded exactly as putBooleanListMap would, then parsed back;
     * "a:true,false,b:true" splits into "a:true", "false", "b:true", and splitEntries regroups
     * them into "a:true,false" and "b:true".
     */
    fun getBooleanListMap(key: String, defaultValue: Map<String, List<Boolean>>): Map<String, List<Boolean>>{
        return getString(key, defaultValue.entries.map{"${it.key}:${it.value.joinToString(",")}"}.joinToString(","))
            .let{ splitEntries(it, 1) }
            .map{
                // split[0] is the key and split[1] is the comma-joined list, which becomes
                // a=[true, false] in the example above.
                val split = it.split(":")
                split[0] to split[1].split(",").map{ it.toBoolean() }
            }.toMap()
    }

    fun getBooleanMap(key: String, defaultValue: Map<String, Boolean>): Map<String, Boolean>{
        // No regrouping is needed because each comma piece is a whole key:value pair; empty pieces
        // are filtered, so "" gives an empty map, and toMap keeps the last value for a repeated
        // key.
        return getString(key, defaultValue.entries.map{"${it.key}:${it.value}"}.joinToString(","))
            .split(",").filter{ it.isNotEmpty() }
            .map{
                val split = it.split(":")
                split[0] to split[1].toBoolean()
            }.toMap()
    }

    fun getFloat(key: String, defaultValue: Float): Float{
        return getSp().getFloat(key, defaultValue)
    }

    fun getFloatList(key: String, defaultValue: List<Float>): List<Float>{
        // toFloat throws NumberFormatException on any non-numeric piece, so a value stored under
        // this key by a different put method can fail here.
        return getString(key, defaultValue.joinToString(",")).split(",").filter{ it.isNotEmpty() }.map{ it.toFloat() }
    }

    fun getFloatListMap(key: String, defaultValue: Map<String, List<Float>>): Map<String, List<Float>>{
        // Same layout as getBooleanListMap, with each list element parsed by toFloat.
        return getString(key, defaultValue.entries.map{"${it.key}:${it.value.joinToString(",")}"}.joinToString(","))
            .let{ splitEntries(it, 1) }
            .map{
                val split = it.split(":")
                split[0] to split[1].split(",").map{ it.toFloat() }
            }.toMap()
    }

    fun getFloatMap(key: String, defaultValue: Map<String, Float>): Map<String, Float>{
        return getString(key, defaultValue.entries.map{"${it.key}:${it.value}"}.joinToString(","))
            .split(",").filter{ it.isNotEmpty() }
            .map{
                val split = it.split(":")
                split[0] to split[1].toFloat()
            }.toMap()
    }

    fun getInt(key: String, defaultValue: Int): Int{
        return getSp().getInt(key, defaultValue)
    }

    fun getIntList(key: String, defaultValue: List<Int>): List<Int>{
        // The same dropping of empty pieces applies, so "1,,2" reads back as [1, 2].
        return getString(key, defaultValue.joinToString(",")).split(",").filter{ it.isNotEmpty() }.map{ it.toInt() }
    }

    fun getIntListMap(key: String, defaultValue: Map<String, List<Int>>): Map<String, List<Int>>{
        return getString(key, defaultValue.entries.map{"${it.key}:${it.value.joinToString(",")}"}.joinToString(","))
            .let{ splitEntries(it, 1) }
            .map{
                val split = it.split(":")
                split[0] to split[1].split(",").map{ it.toInt() }
            }.toMap()
    }

    fun getIntMap(key: String, defaultValue: Map<String, Int>): Map<String, Int>{
        // Keys and values must not contain ',' or ':', since those characters delimit the encoded
        // form.
        return getString(key, defaultValue.entries.map{"${it.key}:${it.value}"}.joinToString(","))
            .split(",").filter{ it.isNotEmpty() }
            .map{
                val split = it.split(":")
                split[0] to split[1].toInt()
            }.toMap()
    }

    fun getIntMapMap(key: String, defaultValue: Map<String, Map<String, Int>>): Map<String, Map<String, Int>>{
        // Outer and inner entries are both joined with commas; the outer key is everything before
        // the first ':' of each comma-separated piece that holds two ':'.
        return getString(key, defaultValue.entries.map{"${it.key}:${it.value.entries.map{"${it.key}:${it.value}"}.joinToString(",")}"}.joinToString(","))
            .let{ splitEntries(it, 2) }
            .map{
                // With limit = 2, the inner pairs stay whole in split[1]; "o:a:1,b:2,p:c:3"
                // regroups into "o:a:1,b:2" and "p:c:3", giving o={a=1, b=2} and p={c=3}.
                val split = it.split(":", limit = 2)
                split[0] to split[1].split(",").map{
                    val split = it.split(":")
                    split[0] to split[1].toInt()
                }.toMap()
            }.toMap()
    }

    fun getLong(key: String, defaultValue: Long): Long{
        return getSp().getLong(key, defaultValue)
    }

    fun getLongList(key: String, defaultValue: List<Long>): List<Long>{
        return getString(key, defaultValue.joinToString(",")).split(",").filter{ it.isNotEmpty() }.map{ it.toLong() }
    }

    fun getLongListMap(key: String, defaultValue: Map<String, List<Long>>): Map<String, List<Long>>{
        // Same layout as getIntListMap, with elements parsed by toLong.
        return getString(key, defaultValue.entries.map{"${it.key}:${it.value.joinToString(",")}"}.joinToString(","))
            .let{ splitEntries(it, 1) }
            .map{
                val split = it.split(":")
                split[0] to split[1].split(",").map{ it.toLong() }
            }.toMap()
    }

    fun getLongMap(key: String, defaultValue: Map<String, Long>): Map<String, Long>{
        return getString(key, defaultValue.entries.map{"${it.key}:${it.value}"}.joinToString(","))
            .split(",").filter{ it.isNotEmpty() }
            .map{
                val split = it.split(":")
                split[0] to split[1].toLong()
            }.toMap()
    }

    fun getSp(): SharedPreferences{
        // MODE_PRIVATE keeps the file to this app, and the instance is fetched again on every call
        // instead of being held in a field.
        return AppContext.a().getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    /**
     * colons is the count of ':' that marks the start of a new entry: 1 for list-valued maps and 2
     * for map-valued maps.
     */
    private fun splitEntries(text: String, colons: Int): List<String>{
        // A piece with fewer ':' than an entry needs belongs to the entry before it.
        val entries = mutableListOf<String>()
        // Returning early avoids the single empty piece that "".split(",") would give, so empty
        // text yields an empty list.
        if (text.isEmpty()) return entries
        for (piece in text.split(",")) {
            // The first piece always starts an entry, whatever its colon count.
            if (entries.isEmpty() || piece.count{ it == ':' } >= colons) entries.add(piece)
            else entries[entries.size - 1] = entries.last() + "," + piece
        }
        return entries
    }

    fun getString(key: String, defaultValue: String): String{
        // The elvis fallback covers a null result; a key holding a non-string value makes the
        // platform call throw ClassCastException.
        return getSp().getString(key, defaultValue)?: defaultValue
    }

    fun getStringList(key: String, defaultValue: List<String>): List<String>{
        // Unlike the numeric lists, empty pieces are kept, so "a,,b" gives ["a", "", "b"]; only a
        // wholly empty string maps to an empty list, and elements must not contain ','.
        return getString(key, defaultValue.joinToString(",")).let{ if (it.isEmpty()) emptyList() else it.split(",") }
    }

    fun getStringListMap(key: String, defaultValue: Map<String, List<String>>): Map<String, List<String>>{
        return getString(key, defaultValue.entries.map{"${it.key}:${it.value.joinToString(",")}"}.joinToString(","))
            .let{ splitEntries(it, 1) }
            .map{
                val split = it.split(":")
                // List elements are returned as raw strings, with no parsing.
                split[0] to split[1].split(",")
            }.toMap()
    }

    fun getStringMap(key: String, defaultValue: Map<String, String>): Map<String, String>{
        return getString(key, defaultValue.entries.map{"${it.key}:${it.value}"}.joinToString(","))
            .split(",").filter{ it.isNotEmpty() }
            .map{
                val split = it.split(":")
                // split[1] is only the text between the first and second ':'.
                split[0] to split[1]
            }.toMap()
    }

    fun getStringMapMap(key: String, defaultValue: Map<String, Map<String, String>>): Map<String, Map<String, String>>{
        return getString(key, defaultValue.entries.map{"${it.key}:${it.value.entries.map{"${it.key}:${it.value}"}.joinToString(",")}"}.joinToString(","))
            .let{ splitEntries(it, 2) }
            .map{
                // Same regrouping and limit = 2 split as getIntMapMap, with inner values left as
                // strings.
                val split = it.split(":", limit = 2)
                split[0] to split[1].split(",").map{
                    val split = it.split(":")
                    split[0] to split[1]
                }.toMap()
            }.toMap()
    }

    fun getStringSet(key: String, defaultValue: Set<String>): Set<String>{
        // The set is stored natively, not through the comma encoding, so its elements may contain
        // ',' or ':'.
        return getSp().getStringSet(key, defaultValue)?: defaultValue
    }

    fun putBoolean(key: String, value: Boolean){
        getEditor().putBoolean(key, value).apply()
    }

    fun putBooleanList(key: String, value: List<Boolean>){
        // An empty list is stored as "", which getBooleanList reads back as an empty list.
        putString(key, value.joinToString(","))
    }

    fun putBooleanListMap(key: String, value: Map<String, List<Boolean>>){
        // Writes "key:v1,v2" per entry, for example {a=[true, false]} becomes "a:true,false", the
        // form getBooleanListMap parses.
        putString(key, value.entries.map{"${it.key}:${it.value.joinToString(",")}"}.joinToString(","))
    }

    fun putBooleanMap(key: String, value: Map<String, Boolean>){
        putString(key, value.entries.map{"${it.key}:${it.value}"}.joinToString(","))
    }

    fun putFloat(key: String, value: Float){
        getEditor().putFloat(key, value).apply()
    }

    fun putFloatList(key: String, value: List<Float>){
        putString(key, value.joinToString(","))
    }

    fun putFloatListMap(key: String, value: Map<String, List<Float>>){
        putString(key, value.entries.map{"${it.key}:${it.value.joinToString(",")}"}.joinToString(","))
    }

    fun putFloatMap(key: String, value: Map<String, Float>){
        // Each value is written with its toString form, which getFloatMap parses back with
        // toFloat.
        putString(key, value.entries.map{"${it.key}:${it.value}"}.joinToString(","))
    }

    fun putInt(key: String, value: Int){
        getEditor().putInt(key, value).apply()
    }

    fun putIntList(key: String, value: List<Int>){
        putString(key, value.joinToString(","))
    }

    fun putIntListMap(key: String, value: Map<String, List<Int>>){
        putString(key, value.entries.map{"${it.key}:${it.value.joinToString(",")}"}.joinToString(","))
    }

    fun putIntMap(key: String, value: Map<String, Int>){
        putString(key, value.entries.map{"${it.key}:${it.value}"}.joinToString(","))
    }

    fun putIntMapMap(key: String, value: Map<String, Map<String, Int>>){
        // Nests the same encoding twice, for example {o={a=1, b=2}} becomes "o:a:1,b:2", which
        // only splitEntries with colons = 2 can regroup.
        putString(key, value.entries.map{"${it.key}:${it.value.entries.map{"${it.key}:${it.value}"}.joinToString(",")}"}.joinToString(","))
    }

    fun putLong(key: String, value: Long){
        getEditor().putLong(key, value).apply()
    }

    fun putLongList(key: String, value: List<Long>){
        putString(key, value.joinToString(","))
    }

    fun putLongListMap(key: String, value: Map<String, List<Long>>){
        putString(key, value.entries.map{"${it.key}:${it.value.joinToString(",")}"}.joinToString(","))
    }

    fun putLongMap(key: String, value: Map<String, Long>){
        putString(key, value.entries.map{"${it.key}:${it.value}"}.joinToString(","))
    }

    fun putString(key: String, value: String){
        // Every collection put ends here, so the whole encoded value replaces the old string under
        // the key at once.
        getEditor().putString(key, value).apply()
    }

    fun putStringList(key: String, value: List<String>){
        putString(key, value.joinToString(","))
    }

    fun putStringListMap(key: String, value: Map<String, List<String>>){
        putString(key, value.entries.map{"${it.key}:${it.value.joinToString(",")}"}.joinToString(","))
    }

    fun putStringMap(key: String, value: Map<String, String>){
        putString(key, value.entries.map{"${it.key}:${it.value}"}.joinToString(","))
    }

    fun putStringMapMap(key: String, value: Map<String, Map<String, String>>){
        putString(key, value.entries.map{"${it.key}:${it.value.entries.map{"${it.key}:${it.value}"}.joinToString(",")}"}.joinToString(","))
    }

    fun putStringSet(key: String, value: Set<String>){
        // Stored natively as a string set rather than as an encoded string.
        getEditor().putStringSet(key, value).apply()
    }

    fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener){
        // Because all methods of a constant write the same file, the listener fires for every put,
        // remove and clear on it, and collection puts report the key of their encoded string.
        getSp().registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener){
        // Pass the same listener instance that was registered, or nothing is removed.
        getSp().unregisterOnSharedPreferenceChangeListener(listener)
    }
}
