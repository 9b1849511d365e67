package com.garmetra.home.util

import android.content.Context
import com.luck.picture.lib.entity.LocalMedia

object FileUtils {
    /** The file to upload for a picked media: the compressed, the cut, the sandbox copy, else the real file. */
    fun getValidPath(context: Context, media: LocalMedia): String? = when {
        // Order matters: the compressed file wins over the cut one, which wins over the sandbox
        // copy.
        media.isCompressed -> media.compressPath
        media.isCut -> media.cutPath
        media.isToSandboxPath -> media.sandboxPath
        else -> media.realPath
    }
}
