/*
 * Static helpers for file-system work: sizing a directory tree to a given depth, reading free disk
 * space, deleting a tree, unzipping and zipping, hashing a file and testing whether a path is
 * missing or an empty directory. The tree walks in getDirSize, deleteRecursively and zip avoid
 * recursion. They keep per-level lists or one growing list of files and scan them breadth-first.
 * No method keeps state between calls.
 */
package unnamed;

import android.os.Build;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 文件工具类（类似apache 的FileUtils）
 */
public class FileUtils {

    /**
     * 递归计算目录大小
     *
     * @param directory 需要计算大小的目录
     * @param depth     目录的递归深度
     * @return 目录的大小
     */
    public static long getDirSize(File directory, int depth) {
        // A depth of 1 counts only the files directly inside the directory.
        if (depth < 1) {
            throw new IllegalArgumentException("depth shouldn't be smaller than 1");
        }
        if (!directory.exists()) {
            throw new IllegalArgumentException("directory doesn't exist");
        }
        // A plain file returns its own length whatever the depth.
        if (!directory.isDirectory()) {
            return directory.length();
        }
        File[] directoryContent = directory.listFiles();
        // listFiles gives null on an I/O error; that case and an empty directory both count as 0
        // bytes.
        if (directoryContent == null || directoryContent.length == 0) {
            return 0L;
        }

        long totalSize = 0;
        // 每一个深度对应的list
        List<List<File>> chain = new ArrayList<List<File>>();

        // chain.get(0) holds the directory's direct children, and chain.get(i) holds the entries i
        // levels further down.
        chain.add(Arrays.asList(directoryContent));
        for (int i = 0; i < depth; i++) {
            if (chain.get(i).isEmpty()) {
                break;
            }
            // A list for the next level is added only while fewer than depth lists exist, and the
            // depth > i + 1 check below touches get(i + 1) only when that list was added. With
            // depth 2, children of first-level subdirectories are counted, but deeper directories
            // are never listed.
            if (chain.size() < depth) {
                chain.add(new ArrayList<File>());
            }
            for (File file : chain.get(i)) {
                if (file.isFile()) {
                    totalSize += file.length();
                    continue;
                }
                if (file.isDirectory()) {
                    if (depth > i + 1) {
                        File[] fileArr = file.listFiles();
                        if (fileArr != null && fileArr.length > 0) {
                            chain.get(i + 1).addAll(Arrays.asList(fileArr));
                        }
                    }
                }
            }
        }
        return totalSize;
    }

    /**
     * 获取目录所在磁盘的可用大小
     *
     * @param path 目录地址
     * @return 磁盘可用大小
     */
    public static long getAvailableSpace(String path) {
        StatFs stats = new StatFs(path);
        // On API 18 and later the byte count is read directly. Older versions multiply block size
        // by free blocks, and the cast to long comes first so the product cannot overflow int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return stats.getAvailableBytes();
        } else {
            return ((long) stats.getBlockSize()) * stats.getAvailableBlocks();
        }
    }

    /**
     * 递归删除一个文件或者目录
     *
     * @param f 需要删除的文件或者目录
     */
    public static void deleteRecursively(File f) {

        // A missing path is an error rather than a silent no-op.
        if (!f.exists()) {
            throw new IllegalArgumentException("file doesn't exist");
        }
        if (f.isFile()) {
            f.delete();
        } else {
            List<File> chain = new ArrayList<File>();
            chain.add(f);
            int i = 0;
            // The list grows while it is scanned, so i walks it as a queue. Each directory is
            // listed once in breadth-first order, and files are deleted as they are found.
            while (i < Integer.MAX_VALUE && chain.size() - 1 >= i) {
                File[] filespace = chain.get(i).listFiles();
                if (filespace != null && filespace.length > 0) {
                    for (File tmp : filespace) {
                        if (tmp.isFile()) {
                            tmp.delete();
                        } else {
                            chain.add(tmp);
                        }
                    }
                }
                ++i;
            }
            // Each directory sits after its parent in the list, so walking backwards removes the
            // deeper directories first. File.delete removes a directory only when it is empty.
            for (int j = chain.size() - 1; j >= 0; --j) {
                chain.get(j).delete();
            }
        }
    }

    /**
     * 将压缩包解压到指定的目录中
     * 请注意 解压到的目录必须是存在的
     *
     * @param srcZip  需要解压的压缩包
     * @param destDir 解压到的目录
     * @throws java.io.IOException 当压缩包文件不合法 或者处理文件的io异常
     */
    public static void unzip(File srcZip, File destDir) throws IOException {
        if (!srcZip.exists()) {
            throw new IllegalArgumentException("srcZip doesn't exist");
        }
        if (!destDir.exists()) {
            throw new IllegalArgumentException("destDir doesn't exist");
        }
        if (!destDir.isDirectory()) {
            throw new IllegalArgumentException("destDir should be a directory");
        }
        ZipFile zipFile = new ZipFile(srcZip);
        // Canonical paths resolve ".." and symbolic links, so the containment check compares real
        // locations.
        String destPath = destDir.getCanonicalPath();
        for (Enumeration<?> entries = zipFile.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            File file = new File(destDir, entry.getName());
            // 拒绝解压到目标目录之外的条目
            String filePath = file.getCanonicalPath();
            // An entry is accepted only if it resolves to destDir itself or to a path under
            // destDir plus a separator. The separator keeps "/data/out2" from passing for
            // "/data/out". An entry such as "../x" throws and stops the unzip, and entries already
            // written stay on disk.
            if (!filePath.equals(destPath) && !filePath.startsWith(destPath + File.separator)) {
                throw new IOException("zip entry is outside of destDir: " + entry.getName());
            }
            if (entry.isDirectory()) {
                file.mkdirs();
            } else {
                // Parent directories are created here because a file entry can come before, or
                // without, an entry for its directory.
                File tmpFile = new File(file.getParent());
                tmpFile.mkdirs();
                OutputStream os = new FileOutputStream(file);
                InputStream is = zipFile.getInputStream(entry);
                try {
                    byte[] bytes = new byte[2048];
                    int len;
                    while ((len = is.read(bytes)) >= 0) {
                        os.write(bytes, 0, len);
                    }
                } finally {
                    is.close();
                    // close output stream
                    os.close();
                }
            }
        }
    }

    /**
     * 将一个文件或者目录压缩到一个文件中
     *
     * @param src         目录
     * @param destZip     需要输出的压缩文件
     * @param includeRoot 是否包含最顶层的目录
     * @throws java.io.IOException 文件io异常
     */
    public static void zip(File src, File destZip, boolean includeRoot) throws IOException {
        if (!src.exists()) {
            throw new IllegalArgumentException("src file doesn't exist");
        }
        if (destZip.isDirectory()) {
            throw new IllegalArgumentException("destZip should be a file");
        }
        List<List<File>> chain = new ArrayList<List<File>>();

        // Without includeRoot, the children of src form the first level and src itself gets no
        // entry. Otherwise src alone is level 0.
        if (!includeRoot && src.isDirectory()) {
            File[] files = src.listFiles();
            if (files != null && files.length > 0) {
                chain.add(new ArrayList<File>(Arrays.asList(files)));
            }
        } else {
            chain.add(Collections.singletonList(src));
        }

        // Entry names are made relative to this URI. File.toURI ends a directory's URI with a
        // slash, so directory entries get a trailing "/", which ZipEntry reads as a directory.
        URI base = src.toURI();
        OutputStream fos = new FileOutputStream(destZip);
        ZipOutputStream zos = new ZipOutputStream(fos);

        try {
            zos.setMethod(ZipOutputStream.DEFLATED);
            // Keeping the DEFLATED method with NO_COMPRESSION writes the data uncompressed without
            // the STORED method's need to set size and CRC before each entry.
            zos.setLevel(Deflater.NO_COMPRESSION);

            for (int depth = 0; depth < Integer.MAX_VALUE; ++depth) {
                if (chain.get(depth).isEmpty()) {
                    break;
                }
                // The next level's list is appended before scanning, so chain.get(depth) exists on
                // the next pass and an empty level ends the loop.
                chain.add(new ArrayList<File>());


                // 往链路上添加新的数据
                for (File file : chain.get(depth)) {
                    // 获取相对于src的相对路径
                    String name = base.relativize(file.toURI()).getPath();


                    // 添加zip entry用于表示该流中的文件或者目录
                    if (name == null || name.isEmpty()) {
                        // 顶层目录是空字符串
                        if (file.isFile()) {
                            zos.putNextEntry(new ZipEntry(file.getName()));
                        }
                    } else {
                        zos.putNextEntry(new ZipEntry(name));
                    }
                    if (file.isDirectory()) {
                        File[] files = file.listFiles();

                        if (files != null && files.length > 0) {
                            chain.get(depth + 1).addAll(Arrays.asList(files));

                        }
                    } else {
                        // 如果文件是文件 写入文件
                        InputStream is = new FileInputStream(file);
                        try {
                            byte[] bytes = new byte[2048];
                            int len;
                            while ((len = is.read(bytes)) >= 0) {
                                zos.write(bytes, 0, len);
                            }
                        } finally {
                            is.close();
                        }
                    }
                    zos.closeEntry();
                }
                zos.closeEntry();
            }
        } finally {
            zos.close();
            fos.close();
        }
    }

    /**
     * 计算文件的哈希值 支持sha256 sha1 md5
     *
     * @param digest 实例
     * @param file   被计算的文件
     * @return 文件的哈希值
     * @throws java.io.IOException 文件读取异常
     */
    public static byte[] computeDigest(MessageDigest digest, File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] bytes = new byte[2048];
            int len;
            // The file is fed in 2 KB chunks. digest() then returns the hash and resets the
            // MessageDigest, so the same instance can hash the next file.
            while ((len = in.read(bytes)) >= 0) {
                digest.update(bytes, 0, len);
            }
            return digest.digest();
        } finally {
            in.close();
        }
    }

    /**
     * 判断文件路径表示的是否是空文件或者文件夹，或者路径表示的文件或文件夹不存在
     *
     * @param filePath 路径
     * @return 是否成立
     */
    public static boolean isEmptyOrMissing(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return true;
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            return files == null || files.length == 0;
        }
        return false;
    }
}
