package app.wallpaper.download;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.util.List;
import java.util.Map;

/**
 * Reduces okdownload's callbacks to one whole-percent callback. Block and connection events are
 * ignored.
 */
public abstract class DownloadProgressListener extends DownloadListener4WithSpeed {
    private long totalLength;

    @Override
    public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {

    }

    public abstract void onProgressPercent(long percent);

    // Reports the downloaded part as a percentage of the total length.
    @Override
    public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
        // Multiplying before dividing keeps whole percents: 512 of 2048 bytes gives 25. The total
        // comes from infoReady, which has to arrive before progress. An unknown total (0) reports
        // no percent.
        if (totalLength > 0) {
            onProgressPercent(currentOffset * 100 / totalLength);
        }
    }

    @Override
    public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint,
            Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        // Held per listener instance, so each download needs its own listener.
        totalLength = info.getTotalLength();
    }

    @Override
    public void connectEnd(DownloadTask task, int blockIndex, int responseCode,
            Map<String, List<String>> responseHeaderFields) {

    }

    @Override
    public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset,
            SpeedCalculator blockSpeed) {

    }

    @Override
    public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

    }
}
