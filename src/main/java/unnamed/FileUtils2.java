/*
 * Static file helpers that resolve a private app directory, make sure a directory exists, copy and
 * delete files, and strip the extension from a file name. Each method first passes its arguments
 * to PatchProxy and, when the result reports isSupported, returns that result instead of running
 * its own body. The methods share no state and can be called in any order.
 */
package unnamed;

import com.base.commonlib.io.IOUtil;
import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static File getAppDir(Context context, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 925,
                new Class[]{Context.class, String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Mode 0 is Context.MODE_PRIVATE; getDir creates the directory when it is missing.
        return context.getDir(name, 0);
    }

    public static boolean ensureDirectory(File dir) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dir}, null, changeQuickRedirect, true, 926,
                new Class[]{File.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (dir == null) {
            return false;
        }
        if (dir.exists() && dir.isDirectory()) {
            return true;
        }
        // mkdirs fails when a plain file occupies the path. In that case the file is deleted and
        // the call repeats so the directory can be created in its place. Any other failure returns
        // false.
        if (!dir.mkdirs()) {
            if (dir.isFile()) {
                dir.delete();
                return ensureDirectory(dir);
            } else {
                return false;
            }
        }
        return true;
    }

    public static void copyFile(File src, File dest) throws IOException {
        if (PatchProxy.proxy(new Object[]{src, dest}, null, changeQuickRedirect, true, 928,
                new Class[]{File.class, File.class}, void.class).isSupported) {
            return;
        }
        if (src == null || dest == null) {
            throw new IOException("file is null");
        }
        // Opening the output stream would truncate a file being copied onto itself, so equal paths
        // return at once.
        if (src.equals(dest)) {
            return;
        }
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dest);
            // Copies in 4096-byte chunks until read reports end of input.
            byte[] buf = new byte[1024 * 4];
            int length;
            while ((length = fis.read(buf)) > 0) {
                fos.write(buf, 0, length);
            }
            fos.flush();
        } finally {
            // Both streams are closed even when opening or copying throws, and the IOException
            // still reaches the caller.
            IOUtil.close(fos);
            IOUtil.close(fis);
        }
    }

    public static void deleteFile(File destoty) {
        if (PatchProxy.proxy(new Object[]{destoty}, null, changeQuickRedirect, true, 930, new Class[]{File.class},
                void.class).isSupported) {
            return;
        }
        // A null or missing file is ignored, and any throwable from delete is only printed, so
        // callers get no signal of failure.
        if (destoty != null && destoty.exists()) {
            try {
                destoty.delete();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * 获取不带后缀名的文件名
     */
    public static String getFileNameWithoutExtension(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 927,
                new Class[]{File.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null file yields the literal "undefine".
        if (file == null) {
            return "undefine";
        }
        String name = file.getName();
        int index = name.lastIndexOf(".");
        // index > 0 keeps names that only start with a dot whole: "photo.png" gives "photo",
        // "a.b.c" gives "a.b", and ".nomedia" stays ".nomedia".
        if (index > 0) {
            return name.substring(0, index);
        }
        return name;
    }

}
