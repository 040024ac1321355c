package com.branovio.app.andoird.clean.space.ads.internal.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class DatabaseConfigUtilTest {

    /** The desktop main, run from the project root as the tests are, rewrites the shipped config. */
    @Test
    public void mainRewritesTheShippedTableConfigAsShipped() throws Exception {
        Path config = Paths.get("src/main/res/raw/ormlite_config.txt");
        byte[] shipped = Files.readAllBytes(config);
        try {
            Files.write(config, new byte[0]);
            DatabaseConfigUtil.main(new String[0]);
            assertNotEquals(0, Files.size(config));
            // the same tables and fields; only the comment lines (the date) may differ
            assertEquals(settings(new String(shipped, "UTF-8").split("\n")),
                    settings(Files.readAllLines(config).toArray(new String[0])));
        } finally {
            Files.write(config, shipped);
        }
    }

    private static List<String> settings(String[] lines) {
        return Arrays.stream(lines).filter(l -> !l.startsWith("#") || l.startsWith("# --"))
                .collect(Collectors.toList());
    }
}
