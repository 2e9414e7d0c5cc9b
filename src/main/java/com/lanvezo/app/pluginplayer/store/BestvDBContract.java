/*
 * Names the content authority, URI, table and columns shared by the download database helper and
 * its provider.
 */
package com.lanvezo.app.pluginplayer.store;

import android.net.Uri;

public class BestvDBContract {

	public static final String AUTHORITY = "com.lanvezo.app.download.pugongying";
	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
	public static final Uri DOWNLOAD_VIDEO_URI = Uri.withAppendedPath(AUTHORITY_URI, "downloaddata");

	public static final class DownloadVideo {

		/**
		 * Serves both as the table name and as the provider URI path.
		 */
		public static final String DOWNLOAD_VIDEO_DIRECTORY = "downloaddata";

		public static final String USERID = "userId";
		public static final String VID = "vid";
		public static final String FDN = "fdn";

		public static final String DOWNLOAD_STATUS = "download_status";
		public static final String VIDEO_TYPE = "video_type";
		public static final String RATE = "rate";

		public static final String NAME = "name";
		public static final String COVER = "cover";
		public static final String SIZE = "size";

		public static final String TIME = "time";
		public static final String COMPLETED_BYTES = "completed_bytes";
		/**
		 * The Java name differs from the stored column name, num.
		 */
		public static final String INDEX = "num";
		public static final String DIRECTION = "direction";

		private DownloadVideo() {

		}
	}

}
