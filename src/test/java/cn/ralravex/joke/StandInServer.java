package cn.ralravex.joke;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;

import stub.server.LockscreenServer;

/** Runs the server stand-in on a copy of its sample data, and points the app at it through the proxy setting. */
public class StandInServer extends ExternalResource {
    public LockscreenServer server;
    public File data;

    @Override
    protected void before() throws IOException {
        // Singletons are dropped before anything starts, so no state carries over from the
        // previous test.
        TestApp.reset();
        // This must run on the main thread before any loader thread decodes an image.
        TestApp.preloadGraphics();
        Path source = new File("stubs/server/data").toPath();
        // Tests write files such as feedback.tsv. Each test gets its own copy, so the sample data
        // stays as it was.
        data = Files.createTempDirectory("standin").toFile();
        try (Stream<Path> files = Files.walk(source)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = data.toPath().resolve(source.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        start();
    }

    /** Starts the server (again, after a stop) and points the proxy setting at it. */
    public void start() throws IOException {
        server = new LockscreenServer(data, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public String file(String name) throws IOException {
        File file = new File(data, name);
        // A file that was never written reads as "", so tests can assert nothing was stored.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }
}
