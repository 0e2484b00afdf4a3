package com.ixveria.mxportal.futurenet;

import org.junit.Test;

// The app's start here: mvn -q test -Dtest=Start (not part of the test suite)
public class Start extends AppHost {

    @Test
    public void start() throws Exception {
        // Prints the screen the launcher opened.
        System.out.println("Opened: " + launch());
    }
}
