/*
 * Runs one FFmpeg job per start request inside a foreground service. onStartCommand reads the
 * source video, the cut window, the output path and a list of "##"-separated overlay descriptors
 * from the intent, then picks a method by the list's size. An empty list trims the video by stream
 * copy. One to five entries build a filter graph that scales the video to 540 pixels high and
 * draws that many looped PNG images from textDirPath over it, each scaled, rotated and shown for
 * its own time window. Each job runs on its own thread. When Videokit.runCommand returns,
 * notifyResult broadcasts the outcome, starts SucessFlagGetService with a flag, records a status
 * in AppHelper, then kills the process in servicePid and stops the service.
 */
package com.dorsalia.ffmpeg.services;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.calsaro.videoeditor.videomaker.R;

import java.util.List;

import unnamed.AppHelper;

/**
 * The service can only be started, not bound. The framework runs onCreate before the first
 * onStartCommand, so the service is already in the foreground when work is dispatched. Jobs end
 * the service through notifyResult, not by returning from onStartCommand.
 */
public class ApplyTextService extends Service {
	/**
	 * Static so the static notifyResult can read it from a worker thread. onStartCommand writes it
	 * from the last running service whose process name contains "ApplyTextService". It is left
	 * unchanged when nothing matches, so with no match on the first start it keeps the default 0.
	 */
	private static int servicePid;
	/**
	 * Built once in onCreate and passed to startForeground. setOngoing(true) keeps the user from
	 * swiping it away while the job runs.
	 */
	Notification notification;
	/**
	 * Overlay descriptors from the latest start intent. Each entry is one record of eight
	 * "##"-joined fields, and its position N pairs it with textDirPath/imageN.png.
	 */
	List<String> pathList;
    /**
     * Fixed directory that the overlay methods read image0.png to image4.png from, and the files
     * must already exist under those names. The list position picks which file becomes an FFmpeg
     * input; the path in field 0 of a descriptor does not.
     */
    String textDirPath = "/sdcard/Android/data/com.dorsalia.videomaker/.files/textdir";

	/**
	 * Runs once per service instance. Tapping the notification built here opens
	 * progressShowActivity.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Intent intent = new Intent(this, progressShowActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is launched from a service
		// context, which has no task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notification = new NotificationCompat.Builder(this)
				.setContentTitle("Videos Editor Notification")
				.setContentText("Video generation in Progress...")
				.setTicker("Notification!")
				.setWhen(System.currentTimeMillis())
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
				.setOngoing(true).setAutoCancel(true)
				.setSmallIcon(R.mipmap.ic_launcher).build();
		// 2291 is the notification ID; posting another notification with the same ID from this app
		// would replace this one.
		startForeground(2291, notification);
	}

	/**
	 * Called on the main thread for each start request. It only reads extras, records the pid and
	 * hands off to a method that starts its own thread, so it returns at once. Two quick start
	 * requests therefore launch two worker threads.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String videoPath = intent.getStringExtra("videoUri");
		String videoStartDuration = intent.getStringExtra("startTime");
		// Passed to FFmpeg after -t, which FFmpeg reads as a duration counted from the -ss point,
		// not as an absolute end time.
		String videoEndduration = intent.getStringExtra("endTime");
		String outPutPath = intent.getStringExtra("outputPath");

        // The start intent has to carry this list, even when it is empty, because the size checks
        // below dereference it.
        pathList= intent.getStringArrayListExtra("allPathStringList");
		// remember the pid of this service's process so it can be killed when the job ends
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most 1000 running services. The loop keeps overwriting servicePid, so the
		// last matching entry wins.
		List<RunningServiceInfo> services = manager.getRunningServices(1000);
		for (int i = 0; i < services.size(); i++) {
			// This is a substring test, so any process name that contains the class name matches.
			if (services.get(i).process.contains("ApplyTextService")) {
				servicePid = services.get(i).pid;
			}
		}
		// A size of 0 only trims, and sizes 1 to 5 pick the method with that many image inputs. A
		// list of six or more matches no branch, so no job starts and the foreground notification
		// stays up.
		if (pathList.size() <= 0) {
			trimVideo(videoPath, videoStartDuration, videoEndduration,
					outPutPath, ApplyTextService.this);
		} else if (pathList.size() == 1) {
			overlayOneImage(videoPath, videoStartDuration, videoEndduration,
					outPutPath, ApplyTextService.this, pathList);
		} else if (pathList.size() == 2) {
			overlayTwoImages(videoPath, videoStartDuration, videoEndduration,
					outPutPath, ApplyTextService.this, pathList);
		} else if (pathList.size() == 3) {
			overlayThreeImages(videoPath, videoStartDuration, videoEndduration,
					outPutPath, ApplyTextService.this, pathList);
		} else if (pathList.size() == 4) {
			overlayFourImages(videoPath, videoStartDuration, videoEndduration,
					outPutPath, ApplyTextService.this, pathList);
		} else if (pathList.size() == 5) {
			overlayFiveImages(videoPath, videoStartDuration, videoEndduration,
					outPutPath, ApplyTextService.this, pathList);
		}
		// START_NOT_STICKY means that if the system kills the process mid-job, the service is not
		// recreated and the job is not retried.
		return START_NOT_STICKY;
	}

	/**
	 * Returning null means a bindService caller gets no binder, so clients can only start this
	 * service.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Cuts the window out of inputPath into outputPath without re-encoding, because -acodec copy
	 * and -vcodec copy pass both streams through unchanged. Since -ss and -t follow -i, FFmpeg
	 * applies them as output options: it reads from the start of the file and discards what falls
	 * before startTime. The context is the service and is used only by notifyResult after the
	 * command returns.
	 */
	public void trimVideo(final String inputPath, final String startTime,  final String endTime,
			final String outputPath, final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// -progress makes FFmpeg write periodic key=value status lines to this file, so
				// the job's progress can be read from it while it runs.
				String cacheFilePath = FFmpegBroadCastReciever.getCacheFilePath();
				boolean success = Videokit
						.getInstance()
						.runCommand(
								new String[] { "-progress",
										cacheFilePath,
										"-i",
										inputPath,
										"-ss",
										startTime,
										"-t",
										endTime,
										"-acodec",
										"copy",
										"-vcodec",
										"copy",
										"-y",
										outputPath});

				// Both outcomes go through notifyResult, which ends the service, so there is no
				// retry path.
				if (success) {
					notifyResult("com.dorsalia.ffmpeg.applytextfilter", "success", context);
				} else {
					notifyResult("com.dorsalia.ffmpeg.applytextfilter", "fail", context);
				}
			}
		}).start();

	}

	/**
	 * Parses the single descriptor and scales its size and position by 540 divided by the recorded
	 * video height. It then runs one FFmpeg command whose graph draws textDirPath/image0.png over
	 * the scaled video. Unlike the multi-image methods, it scales the left margin inside the
	 * filter string instead of storing it first, which gives the same number.
	 */
	public void overlayOneImage(final String inputPath, final String startTime,  final String endTime, 
			final String outputPath, final Context context, final List<String> imagePathList) {
		new Thread(new Runnable() {
			@Override
			public void run() {
                String cacheFilePath = FFmpegBroadCastReciever.getCacheFilePath();

				// Descriptor fields after splitting on "##" are: 0 image path, 1 square size in
				// pixels, 2 rotation in degrees, 3 left margin, 4 top margin, 5 display start, 6
				// display end, 7 height the values were measured against. A record with fewer than
				// eight fields throws ArrayIndexOutOfBoundsException on this thread, and a
				// non-numeric field throws NumberFormatException. In either case notifyResult is
				// never called.
				String allParametersImage0[] = imagePathList.get(0).split("##");
				String textImagePath0 = allParametersImage0[0];
				int mTextImageWidthHeightFinal0 = Integer.parseInt(allParametersImage0[1]);
				double mTextAngleFinal0 = Double.parseDouble(allParametersImage0[2]);
				double VideoTextViewLeftMarginFinal0 = Double.parseDouble(allParametersImage0[3]);
				double VideoTextViewTopMarginFinal0 = Double.parseDouble(allParametersImage0[4]);

				// Integer division by 1000 truncates. For example, 2500 and 7999 become 2 and 7,
				// so between(t,2,7) shows the image from second 2 through second 7.
				long VideoTextViewInTimeLocal0 = Long.parseLong(allParametersImage0[5])/1000;
				long VideoTextViewOutTimeLocal0 = Long.parseLong(allParametersImage0[6])/1000;

				int videoHeight0 = Integer.parseInt(allParametersImage0[7]);

                // scale the overlay size and position to the 540 pixel output height
                float ratio0 = (float)(540.0/videoHeight0);
                // For example, a 1080-pixel-high video gives a ratio0 of 0.5, so a top margin of
                // 400 becomes 200, a size of 300 becomes 150, and a left margin of 120 becomes 60
                // in the filter string. A height of 0 gives an infinite ratio instead of an
                // exception, because the division is done in double.
                VideoTextViewTopMarginFinal0 = VideoTextViewTopMarginFinal0 * ratio0;
                int mTextImageWidthHeightFinalScaled0 = (int)(mTextImageWidthHeightFinal0*ratio0);

				// Input 0 is the video and input 1 is the PNG. -loop 1 turns the single image into
				// an endless stream at the given -framerate, which is why overlay uses shortest=1:
				// output ends when the video stream does. In the graph, the video is scaled to 540
				// high with its width following the aspect ratio (-1). The image is scaled to a
				// size-by-size square and rotated by angle*PI/180 radians. setpts=PTS-STARTPTS
				// makes both streams start at timestamp zero, and overlay draws the image only
				// while between(t,in,out) holds.
				boolean success = Videokit
						.getInstance()
						.runCommand(
								new String[] { "-progress",
										cacheFilePath,
										"-i",
										inputPath,
										"-framerate",
										getFrameRate(textImagePath0),
										"-loop",
										"1",
										"-i",
										textDirPath+"/image0.png",
										"-ss",
										startTime,
										"-t",
										endTime,
										"-strict",
										"experimental",
										"-filter_complex",
										"[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+mTextImageWidthHeightFinalScaled0+":"+mTextImageWidthHeightFinalScaled0+",rotate="+mTextAngleFinal0+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[bg][fsg]overlay="+VideoTextViewLeftMarginFinal0*ratio0+":"+VideoTextViewTopMarginFinal0+":enable='between(t,"+VideoTextViewInTimeLocal0+","+VideoTextViewOutTimeLocal0+")':shortest=1",
										"-q:v",
										"3",
										"-y",
										outputPath});

				if (success) {
					notifyResult("com.dorsalia.ffmpeg.applytextfilter", "success", context);
				} else {
					notifyResult("com.dorsalia.ffmpeg.applytextfilter", "fail", context);
				}
			}
		}).start();
	}
	
	/**
	 * Same pipeline as overlayOneImage with two inputs, image0.png and image1.png. The overlays
	 * are chained so the second image is drawn on top of the first: [bg] plus [fsg] produce [bg2],
	 * and [bg2] plus [fsg2] produce the unlabeled final output. The arrays hold two slots and the
	 * loop runs over the list, which matches because onStartCommand only calls this with exactly
	 * two entries.
	 */
	public void overlayTwoImages(final String inputPath, final String startTime,  final String endTime, 
			final String outputPath, final Context context, final List<String> imagePathList) {
		new Thread(new Runnable() {
			@Override
			public void run() {
                String cacheFilePath = FFmpegBroadCastReciever.getCacheFilePath();
				
				String textImagePath00[] = new String[2];
				int mTextImageWidthHeightFinal00[] = new int[2];
				double mTextAngleFinal00[] = new double[2];
                double VideoTextViewLeftMarginFinal00[] = new double[2];
                double VideoTextViewTopMarginFinal00[] = new double[2];
                long VideoTextViewInTimeLocal00[] = new long[2];
                long VideoTextViewOutTimeLocal00[] = new long[2];
                int videoHeights[] = new int[2];
				// Each entry is scaled by its own recorded video height, so entries measured
				// against different heights still land correctly on the 540-pixel frame.
				for(int i=0;i<imagePathList.size();i++){
					String allParametersImage0[] = imagePathList.get(i).split("##");
					
					textImagePath00[i] = allParametersImage0[0];
					mTextImageWidthHeightFinal00[i] = Integer.parseInt(allParametersImage0[1]);
					mTextAngleFinal00[i] = Double.parseDouble(allParametersImage0[2]);
					VideoTextViewLeftMarginFinal00[i] = Double.parseDouble(allParametersImage0[3]);
					VideoTextViewTopMarginFinal00[i] = Double.parseDouble(allParametersImage0[4]);
                    VideoTextViewInTimeLocal00[i] = Long.parseLong(allParametersImage0[5])/1000;
					VideoTextViewOutTimeLocal00[i] = Long.parseLong(allParametersImage0[6])/1000;
                    videoHeights[i] = Integer.parseInt(allParametersImage0[7]);

                    // For example, heights of 1080 and 720 give ratios of 0.5 and 0.75, so a left
                    // margin of 120 becomes 60 for the first entry and 90 for the second.
                    float ratio00 = (float)(540.0/videoHeights[i]);
                    VideoTextViewLeftMarginFinal00[i] = VideoTextViewLeftMarginFinal00[i] * ratio00;
					VideoTextViewTopMarginFinal00[i] = VideoTextViewTopMarginFinal00[i] * ratio00;
					// The (int) cast truncates toward zero, so a size of 301 at ratio 0.5 gives
					// 150.5, which becomes 150.
					mTextImageWidthHeightFinal00[i] = (int)(mTextImageWidthHeightFinal00[i]*ratio00);
				}
				// Input order sets the filter labels: the video is 0:v and the image in list slot
				// N is (N+1):v. The -i order here and the [n:v] references in the graph must
				// change together.
				boolean success = Videokit
						.getInstance()
						.runCommand(
								new String[] { "-progress",
										cacheFilePath,
										"-i",
										inputPath,
										"-framerate",
										getFrameRate(textImagePath00[0]),
										"-loop",
										"1",
										"-i",
										textDirPath+"/image0.png",
                                        "-framerate",
                                        getFrameRate(textImagePath00[1]),
                                        "-loop",
                                        "1",
                                        "-i",
                                        textDirPath+"/image1.png",
										"-ss",
										startTime,
										"-t",
										endTime,
										"-strict",
										"experimental",
										"-filter_complex",
										"[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+mTextImageWidthHeightFinal00[0]+":"+mTextImageWidthHeightFinal00[0]+",rotate="+mTextAngleFinal00[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale="+mTextImageWidthHeightFinal00[1]+":"+mTextImageWidthHeightFinal00[1]+",rotate="+mTextAngleFinal00[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[bg][fsg]overlay="+VideoTextViewLeftMarginFinal00[0]+":"+VideoTextViewTopMarginFinal00[0]+":enable='between(t,"+VideoTextViewInTimeLocal00[0]+","+VideoTextViewOutTimeLocal00[0]+")':shortest=1[bg2];[bg2][fsg2]overlay="+VideoTextViewLeftMarginFinal00[1]+":"+VideoTextViewTopMarginFinal00[1]+":enable='between(t,"+VideoTextViewInTimeLocal00[1]+","+VideoTextViewOutTimeLocal00[1]+")':shortest=1",
										"-q:v",
										"3",
										"-y",
										outputPath});

				if (success) {
					notifyResult("com.dorsalia.ffmpeg.applytextfilter", "success", context);
				} else {
					notifyResult("com.dorsalia.ffmpeg.applytextfilter", "fail", context);
				}
			}
		}).start();
	}
	
	/**
	 * Three-input version. image2.png becomes input 3:v, and the chain gains a third overlay stage
	 * reading [bg3], so each later image is drawn over the earlier ones.
	 */
	public void overlayThreeImages(final String inputPath, final String startTime,  final String endTime, 
			final String outputPath, final Context context, final List<String> imagePathList) {
		new Thread(new Runnable() {
			@Override
			public void run() {
                String cacheFilePath = FFmpegBroadCastReciever.getCacheFilePath();
				
				String textImagePath00[] = new String[3];
				int mTextImageWidthHeightFinal00[] = new int[3];
				double mTextAngleFinal00[] = new double[3];
                double VideoTextViewLeftMarginFinal00[] = new double[3];
                double VideoTextViewTopMarginFinal00[] = new double[3];
                long VideoTextViewInTimeLocal00[] = new long[3];
                long VideoTextViewOutTimeLocal00[] = new long[3];
                int videoHeights[] = new int[3];
				// The loop bound comes from the list and the array size is fixed at 3. These agree
				// only because onStartCommand routes three-entry lists here.
				for(int i=0;i<imagePathList.size();i++){
					String allParametersImage0[] = imagePathList.get(i).split("##");
					
					textImagePath00[i] = allParametersImage0[0];
					mTextImageWidthHeightFinal00[i] = Integer.parseInt(allParametersImage0[1]);
					mTextAngleFinal00[i] = Double.parseDouble(allParametersImage0[2]);
					VideoTextViewLeftMarginFinal00[i] = Double.parseDouble(allParametersImage0[3]);
					VideoTextViewTopMarginFinal00[i] = Double.parseDouble(allParametersImage0[4]);

                    VideoTextViewInTimeLocal00[i] = Long.parseLong(allParametersImage0[5])/1000;
					VideoTextViewOutTimeLocal00[i] = Long.parseLong(allParametersImage0[6])/1000;
                    videoHeights[i] = Integer.parseInt(allParametersImage0[7]);

                    float ratio00 = (float)(540.0/videoHeights[i]);
                    VideoTextViewLeftMarginFinal00[i] = VideoTextViewLeftMarginFinal00[i] * ratio00;
					VideoTextViewTopMarginFinal00[i] = VideoTextViewTopMarginFinal00[i] * ratio00;
					mTextImageWidthHeightFinal00[i] = (int)(mTextImageWidthHeightFinal00[i]*ratio00);

				}
				boolean success = Videokit
						.getInstance()
						.runCommand(
								new String[] { "-progress",
										cacheFilePath,
										"-i",
										inputPath,
										"-framerate",
										getFrameRate(textImagePath00[0]),
										"-loop",
										"1",
										"-i",
										textDirPath+"/image0.png",
                                        "-framerate",
                                        getFrameRate(textImagePath00[1]),
                                        "-loop",
                                        "1",
                                        "-i",
                                        textDirPath+"/image1.png",
                                        "-framerate",
                                        getFrameRate(textImagePath00[2]),
                                        "-loop",
                                        "1",
                                        "-i",
                                        textDirPath+"/image2.png",
										"-ss",
										startTime,
										"-t",
										endTime,
										"-strict",
										"experimental",
										"-filter_complex",
										"[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+mTextImageWidthHeightFinal00[0]+":"+mTextImageWidthHeightFinal00[0]+",rotate="+mTextAngleFinal00[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale="+mTextImageWidthHeightFinal00[1]+":"+mTextImageWidthHeightFinal00[1]+",rotate="+mTextAngleFinal00[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[3:v]scale="+mTextImageWidthHeightFinal00[2]+":"+mTextImageWidthHeightFinal00[2]+",rotate="+mTextAngleFinal00[2]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[bg][fsg]overlay="+VideoTextViewLeftMarginFinal00[0]+":"+VideoTextViewTopMarginFinal00[0]+":enable='between(t,"+VideoTextViewInTimeLocal00[0]+","+VideoTextViewOutTimeLocal00[0]+")':shortest=1[bg2];[bg2][fsg2]overlay="+VideoTextViewLeftMarginFinal00[1]+":"+VideoTextViewTopMarginFinal00[1]+":enable='between(t,"+VideoTextViewInTimeLocal00[1]+","+VideoTextViewOutTimeLocal00[1]+")':shortest=1[bg3];[bg3][fsg3]overlay="+VideoTextViewLeftMarginFinal00[2]+":"+VideoTextViewTopMarginFinal00[2]+":enable='between(t,"+VideoTextViewInTimeLocal00[2]+","+VideoTextViewOutTimeLocal00[2]+")':shortest=1",
										"-q:v",
										"3",
										"-y",
										outputPath});

				if (success) {
					notifyResult("com.dorsalia.ffmpeg.applytextfilter", "success", context);
				} else {
					notifyResult("com.dorsalia.ffmpeg.applytextfilter", "fail", context);
				}
			}
		}).start();
	}
	
	/**
	 * Four-input version. image3.png is input 4:v and a fourth overlay stage reads [bg4]. The
	 * number of scale/rotate branches and overlay stages in the graph must equal the number of
	 * image -i inputs.
	 */
	public void overlayFourImages(final String inputPath, final String startTime,  final String endTime, 
			final String outputPath, final Context context, final List<String> imagePathList) {
		new Thread(new Runnable() {
			@Override
			public void run() {
                String cacheFilePath = FFmpegBroadCastReciever.getCacheFilePath();
				
				String textImagePath00[] = new String[4];
				int mTextImageWidthHeightFinal00[] = new int[4];
				double mTextAngleFinal00[] = new double[4];
                double VideoTextViewLeftMarginFinal00[] = new double[4];
                double VideoTextViewTopMarginFinal00[] = new double[4];
                long VideoTextViewInTimeLocal00[] = new long[4];
                long VideoTextViewOutTimeLocal00[] = new long[4];
                int videoHeights[] = new int[4];
				for(int i=0;i<imagePathList.size();i++){
					String allParametersImage0[] = imagePathList.get(i).split("##");
					
					textImagePath00[i] = allParametersImage0[0];
					mTextImageWidthHeightFinal00[i] = Integer.parseInt(allParametersImage0[1]);
					mTextAngleFinal00[i] = Double.parseDouble(allParametersImage0[2]);
					VideoTextViewLeftMarginFinal00[i] = Double.parseDouble(allParametersImage0[3]);
					VideoTextViewTopMarginFinal00[i] = Double.parseDouble(allParametersImage0[4]);

                    VideoTextViewInTimeLocal00[i] = Long.parseLong(allParametersImage0[5])/1000;
					VideoTextViewOutTimeLocal00[i] = Long.parseLong(allParametersImage0[6])/1000;
                    videoHeights[i] = Integer.parseInt(allParametersImage0[7]);

                    // Same per-entry factor as the other methods: 540 over this entry's own
                    // recorded height, applied to both margins and the size.
                    float ratio00 = (float)(540.0/videoHeights[i]);
                    VideoTextViewLeftMarginFinal00[i] = VideoTextViewLeftMarginFinal00[i] * ratio00;
					VideoTextViewTopMarginFinal00[i] = VideoTextViewTopMarginFinal00[i] * ratio00;
					mTextImageWidthHeightFinal00[i] = (int)(mTextImageWidthHeightFinal00[i]*ratio00);
				}
				boolean success = Videokit
						.getInstance()
						.runCommand(
								new String[] { "-progress",
										cacheFilePath,
										"-i",
										inputPath,
										"-framerate",
										getFrameRate(textImagePath00[0]),
										"-loop",
										"1",
										"-i",
										textDirPath+"/image0.png",
                                        "-framerate",
                                        getFrameRate(textImagePath00[1]),
                                        "-loop",
                                        "1",
                                        "-i",
                                        textDirPath+"/image1.png",
                                        "-framerate",
                                        getFrameRate(textImagePath00[2]),
                                        "-loop",
                                        "1",
                                        "-i",
                                        textDirPath+"/image2.png",
                                        "-framerate",
                                        getFrameRate(textImagePath00[3]),
                                        "-loop",
                                        "1",
                                        "-i",
                                        textDirPath+"/image3.png",
										"-ss",
										startTime,
										"-t",
										endTime,
										"-strict",
										"experimental",
										"-filter_complex",
										"[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+mTextImageWidthHeightFinal00[0]+":"+mTextImageWidthHeightFinal00[0]+",rotate="+mTextAngleFinal00[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale="+mTextImageWidthHeightFinal00[1]+":"+mTextImageWidthHeightFinal00[1]+",rotate="+mTextAngleFinal00[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[3:v]scale="+mTextImageWidthHeightFinal00[2]+":"+mTextImageWidthHeightFinal00[2]+",rotate="+mTextAngleFinal00[2]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[4:v]scale="+mTextImageWidthHeightFinal00[3]+":"+mTextImageWidthHeightFinal00[3]+",rotate="+mTextAngleFinal00[3]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];[bg][fsg]overlay="+VideoTextViewLeftMarginFinal00[0]+":"+VideoTextViewTopMarginFinal00[0]+":enable='between(t,"+VideoTextViewInTimeLocal00[0]+","+VideoTextViewOutTimeLocal00[0]+")':shortest=1[bg2];[bg2][fsg2]overlay="+VideoTextViewLeftMarginFinal00[1]+":"+VideoTextViewTopMarginFinal00[1]+":enable='between(t,"+VideoTextViewInTimeLocal00[1]+","+VideoTextViewOutTimeLocal00[1]+")':shortest=1[bg3];[bg3][fsg3]overlay="+VideoTextViewLeftMarginFinal00[2]+":"+VideoTextViewTopMarginFinal00[2]+":enable='between(t,"+VideoTextViewInTimeLocal00[2]+","+VideoTextViewOutTimeLocal00[2]+")':shortest=1[bg4];[bg4][fsg4]overlay="+VideoTextViewLeftMarginFinal00[3]+":"+VideoTextViewTopMarginFinal00[3]+":enable='between(t,"+VideoTextViewInTimeLocal00[3]+","+VideoTextViewOutTimeLocal00[3]+")':shortest=1",
										"-q:v",
										"3",
										"-y",
										outputPath});

				if (success) {
					notifyResult("com.dorsalia.ffmpeg.applytextfilter", "success", context);
				} else {
					notifyResult("com.dorsalia.ffmpeg.applytextfilter", "fail", context);
				}
			}
		}).start();
	}
	
	/**
	 * Five-input version and the largest layout handled. Images image0.png to image4.png are
	 * inputs 1:v to 5:v, and five overlay stages run from [bg] through [bg5]. The last stage's
	 * output is the encoded video.
	 */
	public void overlayFiveImages(final String inputPath, final String startTime,  final String endTime, 
			final String outputPath, final Context context, final List<String> imagePathList) {
		new Thread(new Runnable() {
			@Override
			public void run() {
                String cacheFilePath = FFmpegBroadCastReciever.getCacheFilePath();
				
				String textImagePath00[] = new String[5];
				int mTextImageWidthHeightFinal00[] = new int[5];
				double mTextAngleFinal00[] = new double[5];
                double VideoTextViewLeftMarginFinal00[] = new double[5];
                double VideoTextViewTopMarginFinal00[] = new double[5];
                long VideoTextViewInTimeLocal00[] = new long[5];
                long VideoTextViewOutTimeLocal00[] = new long[5];
                int videoHeights[] = new int[5];
				// Slot i of every array comes from list entry i, so entry 4 supplies the values
				// for image4.png.
				for(int i=0;i<imagePathList.size();i++){
					String allParametersImage0[] = imagePathList.get(i).split("##");
					
					textImagePath00[i] = allParametersImage0[0];
					mTextImageWidthHeightFinal00[i] = Integer.parseInt(allParametersImage0[1]);
					mTextAngleFinal00[i] = Double.parseDouble(allParametersImage0[2]);
					VideoTextViewLeftMarginFinal00[i] = Double.parseDouble(allParametersImage0[3]);
					VideoTextViewTopMarginFinal00[i] = Double.parseDouble(allParametersImage0[4]);

                    VideoTextViewInTimeLocal00[i] = Long.parseLong(allParametersImage0[5])/1000;
					VideoTextViewOutTimeLocal00[i] = Long.parseLong(allParametersImage0[6])/1000;
                    videoHeights[i] = Integer.parseInt(allParametersImage0[7]);

                    float ratio00 = (float)(540.0/videoHeights[i]);
                    VideoTextViewLeftMarginFinal00[i] = VideoTextViewLeftMarginFinal00[i] * ratio00;
					VideoTextViewTopMarginFinal00[i] = VideoTextViewTopMarginFinal00[i] * ratio00;
					mTextImageWidthHeightFinal00[i] = (int)(mTextImageWidthHeightFinal00[i]*ratio00);
				}
				// -q:v 3 sets a fixed video quality level instead of a bitrate, -strict
				// experimental lets FFmpeg use encoders it marks experimental, and -y overwrites
				// outputPath if it already exists.
				boolean success = Videokit
						.getInstance()
						.runCommand(
								new String[] { "-progress",
										cacheFilePath,
										"-i",
										inputPath,
										"-framerate",
										getFrameRate(textImagePath00[0]),
										"-loop",
										"1",
										"-i",
										textDirPath+"/image0.png",
                                        "-framerate",
                                        getFrameRate(textImagePath00[1]),
                                        "-loop",
                                        "1",
                                        "-i",
                                        textDirPath+"/image1.png",
                                        "-framerate",
                                        getFrameRate(textImagePath00[2]),
                                        "-loop",
                                        "1",
                                        "-i",
                                        textDirPath+"/image2.png",
                                        "-framerate",
                                        getFrameRate(textImagePath00[3]),
                                        "-loop",
                                        "1",
                                        "-i",
                                        textDirPath+"/image3.png",
                                        "-framerate",
                                        getFrameRate(textImagePath00[4]),
                                        "-loop",
                                        "1",
                                        "-i",
                                        textDirPath+"/image4.png",
										"-ss",
										startTime,
										"-t",
										endTime,
										"-strict",
										"experimental",
										"-filter_complex",
										"[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+mTextImageWidthHeightFinal00[0]+":"+mTextImageWidthHeightFinal00[0]+",rotate="+mTextAngleFinal00[0]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale="+mTextImageWidthHeightFinal00[1]+":"+mTextImageWidthHeightFinal00[1]+",rotate="+mTextAngleFinal00[1]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[3:v]scale="+mTextImageWidthHeightFinal00[2]+":"+mTextImageWidthHeightFinal00[2]+",rotate="+mTextAngleFinal00[2]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[4:v]scale="+mTextImageWidthHeightFinal00[3]+":"+mTextImageWidthHeightFinal00[3]+",rotate="+mTextAngleFinal00[3]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];[5:v]scale="+mTextImageWidthHeightFinal00[4]+":"+mTextImageWidthHeightFinal00[4]+",rotate="+mTextAngleFinal00[4]+"*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg5];[bg][fsg]overlay="+VideoTextViewLeftMarginFinal00[0]+":"+VideoTextViewTopMarginFinal00[0]+":enable='between(t,"+VideoTextViewInTimeLocal00[0]+","+VideoTextViewOutTimeLocal00[0]+")':shortest=1[bg2];[bg2][fsg2]overlay="+VideoTextViewLeftMarginFinal00[1]+":"+VideoTextViewTopMarginFinal00[1]+":enable='between(t,"+VideoTextViewInTimeLocal00[1]+","+VideoTextViewOutTimeLocal00[1]+")':shortest=1[bg3];[bg3][fsg3]overlay="+VideoTextViewLeftMarginFinal00[2]+":"+VideoTextViewTopMarginFinal00[2]+":enable='between(t,"+VideoTextViewInTimeLocal00[2]+","+VideoTextViewOutTimeLocal00[2]+")':shortest=1[bg4];[bg4][fsg4]overlay="+VideoTextViewLeftMarginFinal00[3]+":"+VideoTextViewTopMarginFinal00[3]+":enable='between(t,"+VideoTextViewInTimeLocal00[3]+","+VideoTextViewOutTimeLocal00[3]+")':shortest=1[bg5];[bg5][fsg5]overlay="+VideoTextViewLeftMarginFinal00[4]+":"+VideoTextViewTopMarginFinal00[4]+":enable='between(t,"+VideoTextViewInTimeLocal00[4]+","+VideoTextViewOutTimeLocal00[4]+")':shortest=1",
										"-q:v",
										"3",
										"-y",
										outputPath});

				if (success) {
					notifyResult("com.dorsalia.ffmpeg.applytextfilter", "success", context);
				} else {
					notifyResult("com.dorsalia.ffmpeg.applytextfilter", "fail", context);
				}
			}
		}).start();
	}

	/**
	 * Static and called on the worker thread after FFmpeg returns. Both branches do the same steps
	 * in the same order and differ only in the number sent: 2 for "success" and 3 for anything
	 * else. That number goes both into SucessFlagGetService's flag extra and into the AppHelper
	 * status. The broadcast, the service start and the status write come before
	 * Process.killProcess, because killing the current process's pid ends it at once.
	 */
	private static void notifyResult(String action, String result, Context context) {
		if (result.equals("success")) {
			Intent intent = new Intent();
			intent.setAction(action);
			// Receivers of the action read the outcome from the "success" extra, which holds
			// either "success" or "fail".
			intent.putExtra("success", result);
			context.sendBroadcast(intent);
			Intent i = new Intent(context, SucessFlagGetService.class);
			i.putExtra("flag", 2);
			i.putExtra("intent", "video");
			context.startService(i);
			AppHelper.from(context).setStatus(2);
			// When servicePid is this process's own pid, the process ends here and the stopService
			// call below is not reached.
			Process.killProcess(servicePid);
			// Runs only when the process survives the kill call. Stopping the service also removes
			// its foreground notification.
			context.stopService(new Intent(context, ApplyTextService.class));
		} else {
			Intent intent = new Intent();
			intent.setAction(action);
			intent.putExtra("success", result);
			context.sendBroadcast(intent);
			Intent i = new Intent(context, SucessFlagGetService.class);
			i.putExtra("flag", 3);
			i.putExtra("intent", "video");
			context.startService(i);
			AppHelper.from(context).setStatus(3);
			Process.killProcess(servicePid);
			context.stopService(new Intent(context, ApplyTextService.class));
		}

	}

    /**
     * Returns the constant "5" whatever the argument. It is used as the -framerate of each looped
     * image input, so every still image is fed at 5 frames per second.
     */
    public String getFrameRate(String sVideo) {
        return "5";
    }
}
