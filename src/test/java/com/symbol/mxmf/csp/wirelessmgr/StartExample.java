package com.symbol.mxmf.csp.wirelessmgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the plug-in as the MX framework does and prints its answer to the request in the file
 * that -Drequest names: mvn -B test -Dtest=StartExample -Drequest=request.xml
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void answer() throws Exception {
        String request = new String(Files.readAllBytes(Paths.get(System.getProperty("request"))), StandardCharsets.UTF_8);
        System.out.println(new MxFrameworkHost().process(request));
    }
}
