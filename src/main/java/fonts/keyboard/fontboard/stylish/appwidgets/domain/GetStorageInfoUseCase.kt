/*
 * Reads the external storage volume's size through StatFs and turns it into display strings and a
 * fill percentage. The total and used byte counts are each scaled to a binary unit. The used
 * amount is then shifted into the total's unit before the percentage is taken. Any failure returns
 * placeholder values.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

import android.os.Environment
import android.os.StatFs
import java.io.File

class GetStorageInfoUseCase {
    fun getStorageInfo(): StorageInfo {
        return try {
            val path: File = Environment.getExternalStorageDirectory()
            val statFs = StatFs(path.path)
            val totalStorageSource: Pair<Long, DiskUnit> = scaleBytes(
                statFs.totalBytes
            )
            val totalStorage = Pair(totalStorageSource.first, totalStorageSource.second)

            val occupiedStorageSource: Pair<Long, DiskUnit> = scaleBytes(
                statFs.totalBytes - statFs.availableBytes
            )

            val occupiedStorage = Pair(occupiedStorageSource.first, occupiedStorageSource.second)

            // Express the occupied size in the unit of the total size
            val diffUnit = totalStorage.second.ordinal - occupiedStorage.second.ordinal
            // Each unit step is 10 bits. For a 64 GB total, 3 GB used stays 3 GB. 900 MB used
            // gives diffUnit 1 and 900 shr 10 = 0 GB.
            val occupiedStorageAlignedUnit: Pair<Long, DiskUnit> = when {
                diffUnit > 0 -> Pair(occupiedStorage.first shr (diffUnit * 10), totalStorage.second)
                else -> Pair(occupiedStorage.first shl (Math.abs(diffUnit) * 10), totalStorage.second)
            }

            // Uses the truncated unit values, so 39 of 128 GB gives 30. A zero total gives NaN,
            // which toInt turns into 0.
            val percentage: Int = (occupiedStorageAlignedUnit.first.toFloat() / totalStorage.first * 100).toInt()

            StorageInfo(
                availableSizeByte = statFs.availableBytes,
                totalSize = "${totalStorage.first}${totalStorage.second}",
                usedSize = "${occupiedStorageAlignedUnit.first}${occupiedStorageAlignedUnit.second}",
                percent = percentage
            )
        } catch (e: Throwable) {
            // Any Throwable yields N/A strings with zero bytes and zero progress.
            StorageInfo(totalSize = "N/A", usedSize = "N/A", availableSizeByte = 0L, percent = 0)
        }
    }

    /**
     * Picks the largest unit, up to TB, that keeps the value at least one, and truncates. For
     * example, 3,000,000,000 bytes becomes (2, GB). Negative counts or counts of at least 2^50
     * give (-1, B).
     */
    fun scaleBytes(bytes: Long): Pair<Long, DiskUnit> {
        return when {
            bytes in 0L.until(1L shl 10) -> Pair(bytes, DiskUnit.B)
            bytes in (1L shl 10).until(1L shl 20) -> Pair(bytes shr 10, DiskUnit.KB)
            bytes in (1L shl 20).until(1L shl 30) -> Pair(bytes shr 20, DiskUnit.MB)
            bytes in (1L shl 30).until(1L shl 40) -> Pair(bytes shr 30, DiskUnit.GB)
            bytes in (1L shl 40).until(1L shl 50) -> Pair(bytes shr 40, DiskUnit.TB)
            else -> Pair(-1L, DiskUnit.B)
        }
    }


    /**
     * getStorageInfo derives shift distances from the differences between these ordinals.
     */
    enum class DiskUnit {
        B, KB, MB, GB, TB
    }
}
