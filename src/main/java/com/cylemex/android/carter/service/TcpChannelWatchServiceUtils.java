/*
 * Checks a TcpChannelManager's state, takes one corrective step, and returns how long to wait
 * before the next check. A receive timeout is handled first and restarts the channel. Otherwise
 * each connection status maps to starting, restarting, sending a heartbeat or waiting. Only a
 * successful login keeps the caller's requested delay; every other path returns
 * SCHEDULE_DELAY_FOR_CONNECT.
 */
package com.cylemex.android.carter.service;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.tcpchannel.TcpChannelManager;

import com.cylemex.android.util.LogUtils;

/**
 * TcpChannel监控服务的辅助工具
 */
public final class TcpChannelWatchServiceUtils {

	/**
	 * Short recheck interval (8 s) used while the channel is not logged in.
	 */
	public static final long SCHEDULE_DELAY_FOR_CONNECT = 8000;
	private static final long SCHEDULE_DELAY_FOR_LOGIN = 8000;

	public static void log(String debugTag, String msg) {
		Log.i(debugTag, "## " + msg);
		LogUtils.writeServicesLog(debugTag,"## " + msg);
	}

	/**
	 * 检测通道状态，执行相应操作，返回下次执行间隔
	 * @param debugTag 日志的TAG
	 * @param tcpChannelManager TcpChannelManager
	 * @param scheduleDelay 期望的下次执行间隔
	 * @return 实际的下次执行间隔。仅在登录成功时返回scheduleDelay，其余情况返回SCHEDULE_DELAY_FOR_CONNECT
	 */
	public static long checkChannelStatusAndGetScheduleDelay(String debugTag, TcpChannelManager tcpChannelManager, long scheduleDelay) {

		// A receive timeout takes precedence over the status, so even a logged-in channel is
		// restarted.
		if (tcpChannelManager.isReceiveTimeout()) {
			log(debugTag, "channel receive timeout, restart");
			tcpChannelManager.restart();
			scheduleDelay = SCHEDULE_DELAY_FOR_CONNECT;
		} else {
			int channelStatus = tcpChannelManager.getStatus();
			switch (channelStatus) {
			case TcpChannelManager.STATUS_DISCONNECTED:
				log(debugTag, "channel STATUS_NOT_CONNECTED, start");
				tcpChannelManager.start();
				scheduleDelay = SCHEDULE_DELAY_FOR_CONNECT;
				break;
			case TcpChannelManager.STATUS_CONNECTING:
				log(debugTag, "channel STATUS_CONNECTING, over");
				scheduleDelay = SCHEDULE_DELAY_FOR_CONNECT;
				break;
			case TcpChannelManager.STATUS_CONNECTED:
				log(debugTag, "channel STATUS_CONNECTED, over");
				scheduleDelay = SCHEDULE_DELAY_FOR_CONNECT;
				break;
			case TcpChannelManager.STATUS_LOGINING:
				log(debugTag, "channel STATUS_LOGINING, check login timeout");
				// Either branch returns 8000 ms; they differ only in whether the channel is
				// restarted.
				if (tcpChannelManager.isLoginTimeout()) {
					log(debugTag, "channel login timeout, restart");
					tcpChannelManager.restart();
					scheduleDelay = SCHEDULE_DELAY_FOR_CONNECT;
				} else {
					log(debugTag, "channel login not timeout, over");
					scheduleDelay = SCHEDULE_DELAY_FOR_CONNECT;
				}
				break;
			// The only case that returns scheduleDelay unchanged. Example: 60000 in gives a
			// heartbeat and 60000 out, while any other status gives 8000.
			case TcpChannelManager.STATUS_LOGIN_SUCCESS:
				log(debugTag, "channel STATUS_LOGIN_SUCCESS, send heartbeat");
				tcpChannelManager.sendHeartBeat(TcpChannelManager.HEART_WHY_TIMER);
				break;
			case TcpChannelManager.STATUS_LOGIN_FAILED:
				log(debugTag, "channel STATUS_LOGIN_FAILED, restart");
				tcpChannelManager.restart();
				scheduleDelay = SCHEDULE_DELAY_FOR_CONNECT;
				break;
			default:
				// Unrecognized statuses take no action and recheck after 8000 ms.
				scheduleDelay = SCHEDULE_DELAY_FOR_CONNECT;
				break;
			}
		}

		return scheduleDelay;
	}
}
