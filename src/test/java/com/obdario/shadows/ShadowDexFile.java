package com.obdario.shadows;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Robolectric shadow (test harness, not app code): under Robolectric there is no APK dex, so a
 * DexFile lists the classes of the JVM class path instead. ARouter's LogisticsCenter finds the
 * route tables that arouter-compiler generated (com.alibaba.android.arouter.routes.*) by listing
 * the app's dex this way on a first start. Enabled by shadows= in robolectric.properties.
 */
@Implements(value = DexFile.class, isInAndroidSdk = false)
public class ShadowDexFile {

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        Set<String> names = new TreeSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File file = new File(entry);
            if (file.isDirectory()) {
                addDirectory(file, file.getPath().length() + 1, names);
            } else if (file.isFile() && entry.endsWith(".jar")) {
                try (ZipFile zip = new ZipFile(file)) {
                    for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                        add(e.nextElement().getName(), names);
                    }
                }
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }

    private static void addDirectory(File dir, int prefix, Set<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                addDirectory(f, prefix, names);
            } else {
                add(f.getPath().substring(prefix).replace(File.separatorChar, '/'), names);
            }
        }
    }

    private static void add(String path, Set<String> names) {
        if (path.endsWith(".class")) {
            names.add(path.substring(0, path.length() - 6).replace('/', '.'));
        }
    }
}
