/*
 * The full-length effect render waiting behind the 5-second preview: the arguments the effect
 * screen built for FFmpegBroadCastReciever.dispatchTask, run when the preview is accepted.
 */
package unnamed;

public class FfmpegCommands {

    public static String[] commands;
}
