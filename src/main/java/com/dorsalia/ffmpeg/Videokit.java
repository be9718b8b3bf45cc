package com.dorsalia.ffmpeg;

public final class Videokit {

    // Singleton instance of VideoKit
    private static Videokit instance = null;


    public static Videokit getInstance() {
        if (instance == null) {
            instance = new Videokit();
        }
        return instance;
    }

    private Videokit() { }

    public boolean runCommand(String[] cmd) {
        // Copy cmd to newArgv
        String[] newArgv = new String[cmd.length + 1];
        newArgv[0] = "ffmpeg";
        System.arraycopy(cmd, 0, newArgv, 1, cmd.length);

        return run(newArgv);
    }

    // Native method for running ffmpeg
    private native boolean run(String[] arrCommands);

    // Loads the "videokit" library when the class is first used.
    static {
        System.loadLibrary("videokit");
    }
}
