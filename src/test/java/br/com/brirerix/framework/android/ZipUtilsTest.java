/*
 * Exercises ZipUtils on real files in a temporary folder: a directory tree is zipped and unpacked
 * again, unpacking honours the overwrite flag, entries that would land outside the destination and
 * missing inputs are rejected with IOException, and a failure while finishing the archive reaches
 * the caller. Each ZipUtils here is built with a Log4jWrapper on the Robolectric application.
 */
package br.com.brirerix.framework.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import br.com.brirerix.framework.android.logging.log4j.Log4jWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ZipUtils zipUtils = new ZipUtils(new Log4jWrapper(RuntimeEnvironment.getApplication()));

    /**
     * Creates missing parent folders first, so a path such as "sub/b.txt" can be written in one
     * call.
     */
    private static void write(final File file, final String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(final File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void zipDirAndUnzipFileRestoreTheTree() throws Exception {
        final File source = folder.newFolder("origem");
        write(new File(source, "a.txt"), "arquivo a");
        write(new File(source, "sub/b.txt"), "arquivo b");
        final File zip = new File(folder.getRoot(), "pacote.zip");
        final File destination = folder.newFolder("destino");

        zipUtils.zipDir(source, zip);
        // false means no overwrite; the destination is still empty here, so this first unpack
        // succeeds.
        zipUtils.unzipFile(zip, destination, false);

        assertEquals("arquivo a", read(new File(destination, "a.txt")));
        assertEquals("arquivo b", read(new File(destination, "sub/b.txt")));

        // Sem sobrescrita o arquivo existente é recusado; com sobrescrita é substituído
        write(new File(destination, "a.txt"), "alterado");
        // a.txt now exists with other text, so an unpack without overwrite must fail, and the next
        // call with overwrite true must put "arquivo a" back.
        assertThrows(IOException.class, () -> zipUtils.unzipFile(zip, destination, false));
        zipUtils.unzipFile(zip, destination, true);
        assertEquals("arquivo a", read(new File(destination, "a.txt")));
    }

    @Test
    public void refusesEntriesOutsideTheDestinationAndMissingFiles() throws Exception {
        final File zip = folder.newFile("malicioso.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry name climbs one level, which from "destino" would resolve to a file named
            // x in the temporary root.
            out.putNextEntry(new ZipEntry("../x"));
            out.write(1);
            out.closeEntry();
        }
        final File destination = folder.newFolder("destino");

        assertThrows(IOException.class, () -> zipUtils.unzipFile(zip, destination, true));
        // Besides throwing, the unpack must leave nothing behind at that outside path.
        assertFalse(new File(folder.getRoot(), "x").exists());

        final File missing = new File(folder.getRoot(), "inexistente");
        assertThrows(IOException.class, () -> zipUtils.unzipFile(missing, destination, true));
        // The same missing path also serves as the source directory for zipDir.
        assertThrows(IOException.class, () -> zipUtils.zipDir(missing, zip));
    }

    @Test
    public void zipDirReportsFailureWhileFinishingTheArchive() throws Exception {
        final File source = folder.newFolder("origem");
        write(new File(source, "a.txt"), "arquivo a");
        // Simula falta de espaço ao gravar o diretório central do zip
        final ZipUtils diskFull = new ZipUtils(new Log4jWrapper(RuntimeEnvironment.getApplication())) {
            @Override
            protected ZipOutputStream getZipOutputStream(final File destinationFile) throws FileNotFoundException {
                return new ZipOutputStream(new FileOutputStream(destinationFile)) {
                    @Override
                    public void finish() throws IOException {
                        throw new IOException("Sem espaço no dispositivo");
                    }
                };
            }
        };

        // The error raised by finish must come out of zipDir as an IOException rather than be
        // swallowed.
        assertThrows(IOException.class, () -> diskFull.zipDir(source, new File(folder.getRoot(), "pacote.zip")));
    }
}
