package com.valriza.watchdog.pip.golf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Downloads the per-country golf databases from an FTP server into the app's files folder. It
 * compares a local version database (Ver_<country>.db) with the server's copy
 * (SrvVer_<country>.db). Progress and errors are posted to handler as numeric codes, and showAlert
 * builds the dialogs for those codes.
 */
public class FtpDbUpdater {
	String dbFolderPath = null; // 설치된 단말에 Caddie Folder PAth
	String user, password, host, country = null; // FTP 계정, FTP 비번, 서버 주소,
					// 국가코드
	int port;
	boolean unusedFlag = false;
	File dbDir;
	/**
	 * failed and outOfMemory are only ever set to true in this class. Every download step checks
	 * failed, so once it is set, later steps report the failure instead of continuing.
	 */
	boolean outOfMemory = false, failed = false, allDown = false,
			dirExists = false; // 공간 부족, 다운로드 실패, 서버 디렉토리
								// 존재 여부

	ArrayList localFileNames, ftpFileNames; // 로컬 파일명, FTP 파일명 리스트

	DatabaseHelper localVerDb = null, serverVerDb = null; // 로컬,
															// 서버용 버전 DB

	boolean localVerOpened = false, serverVerOpened = false; // 로컬 버전정보,
																// 서버 버전정보
																// open 여부

	FTPClient ftpClient;

	Context context; // 화면정보

	public Handler handler = new DownloadHandler(this);

	// Select Range Alert Item
	ListEntry updateItem;
	ProgressDialog progressDialog; // 다운로드 진행 표시
	/**
	 * savedIndex is one past the last file prepareDataDb handled. A later call with startPos =
	 * savedIndex therefore resumes at the file that failed.
	 */
	int needDownloadCount, savedIndex; // 다운로드 대상 개수, 다운로드 완료
										// 인덱스
	TimerTask timeoutTask; // 타임아웃
	/**
	 * The listing and download timeouts share this one timer slot. Each one cancels the previous
	 * timer before arming, so at most one timeout task is scheduled.
	 */
	Timer timer; // 타이머정보

	// Select Course List Alert
	ArrayList updateList; // 업데이트 Item List
	AlertDialog alertDialog;
	CheckBoxListAdapter updateAdapter;

	/**
	 * FTP Handler default Constructor
	 * 
	 * @param context
	 * @param host
	 * @param port
	 * @param user
	 * @param password
	 */
	FtpDbUpdater(Context context, String host, int port, String user,
			String password) {
		this.context = context;
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
		ftpClient = new FTPClient();

		// The fields above are assigned before start(). Thread.start makes those writes visible to
		// CheckDownloadRunnable.
		new Thread(new CheckDownloadRunnable(this)).start();
	}// End of FtpDbUpdater()

	/**
	 * connect to FTP Server
	 * 
	 * @return
	 */
	public boolean connect() {
		// Returns true only when both connecting and logging in succeed. Every other path posts an
		// error code and returns false.
		boolean isConnect = false;

		try {
			// ftp연결
			ftpClient.connect(host, port);
			if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
				isConnect = login();
			} else {
				ftpClient.disconnect();
				handler.sendMessage(Message.obtain(handler, 112));
			}
		} catch (SocketException e) {
			// 소켓 오류 발생 시
			final StringWriter sWriter = new StringWriter();
			final PrintWriter pWriter = new PrintWriter(sWriter);
			e.printStackTrace(pWriter);
			Log.e("FtpClient", "Connect1- " + sWriter.toString());
			// A message containing "unreachable" is posted as 111, which showAlert shows as the
			// network alert. Other socket errors get the access-failure code 112.
			if (e.getMessage().contains("unreachable")) {
				handler.sendMessage(Message.obtain(handler, 111));
			} else {
				handler.sendMessage(Message.obtain(handler, 112));
			}
		} catch (FTPConnectionClosedException e) {
			final StringWriter sw = new StringWriter();
			final PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			Log.e("FtpClient", "Connect2 - " + sw.toString());

			handler.sendMessage(Message.obtain(handler, 112));
		} catch (UnknownHostException e) {
			if (ftpClient.isConnected()) {
				try {
					ftpClient.disconnect();
				} catch (IOException e1) {
					final StringWriter sw = new StringWriter();
					final PrintWriter pw = new PrintWriter(sw);
					e1.printStackTrace(pw);
					Log.e("FtpClient", "disconnect - " + sw.toString());
				}
			}
			final StringWriter sw = new StringWriter();
			final PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			Log.e("FtpClient", "Connect4 - " + sw.toString());

			// An unknown host is reported like an unreachable network (111), not as a server
			// access failure.
			handler.sendMessage(Message.obtain(handler, 111));
		} catch (IOException e) {
			if (ftpClient.isConnected()) {
				try {
					ftpClient.disconnect();
				} catch (IOException ex) {
					final StringWriter sw = new StringWriter();
					final PrintWriter pw = new PrintWriter(sw);
					ex.printStackTrace(pw);
					Log.e("FtpClient", "disconnect - " + sw.toString());
				}
			}
			final StringWriter sw = new StringWriter();
			final PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			Log.e("FtpClient", "Connect4 - " + sw.toString());

			handler.sendMessage(Message.obtain(handler, 112));
		}

		return isConnect;
	}// End of connect()

	/**
	 * 접속아이디/비번으로 로그인 해주는 메소드
	 * 
	 * @return
	 */
	public boolean login() {
		boolean isLogin = false;
		try {
			isLogin = ftpClient.login(user, password);
			Log.i("FtpClient", "isLogin : " + String.valueOf(isLogin));
			// A refused login posts 119, showAlert's no-data alert, rather than the access-failure
			// code 112.
			if (!isLogin) {
				handler.sendMessage(Message.obtain(handler, 119));
			}

		} catch (IOException e) {
			final StringWriter sw = new StringWriter();
			final PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			Log.e("FtpClient", "Login - " + sw.toString());
			handler.sendMessage(Message.obtain(handler, 112));
			Log.i("FtpClient", "Login Fail");
			isLogin = false;
		}
		return isLogin;
	}// End of login()

	/**
	 * FTP 서버에서 로그아웃 하는 메소드
	 * 
	 * @return
	 */
	public boolean logout() {
		boolean isLogout = false;
		try {
			isLogout = ftpClient.logout();
			Log.i("FtpClient", "isLogout : " + String.valueOf(isLogout));
		} catch (IOException e) {
			final StringWriter sw = new StringWriter();
			final PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			Log.e("FtpClient", "Logout - " + sw.toString());
			isLogout = false;
			Log.d("FtpClient", "Logout Fail");
		}
		return isLogout;
	}// End of logout()

	/**
	 * 파일 정리 후 접속을 종료하고 시작 버튼을 다시 보여준다.
	 */
	public void disconnect() {
		Log.i("FtpClient", "Disconnect");
		handler.sendMessage(Message.obtain(handler, 114));
		// After a failed download the server version file is kept; otherwise it is deleted.
		if (!failed) {
			deleteVerFile();
		}
		deleteZeroLengthFiles();
		deleteTmpFiles(dbDir);
		// closeVerDbs must stay after deleteVerFile. It nulls serverVerDb, and deleteVerFile does
		// nothing when serverVerDb is null.
		closeVerDbs();
		((CaddieActivity) context).findViewById(R.id.btnStart).setVisibility(
				View.VISIBLE);
		// The remaining teardown runs in FtpDisconnectRunnable on its own thread, after the local
		// cleanup above.
		new Thread(new FtpDisconnectRunnable(this)).start();
	}// End of disconnect()

	/**
	 * 파일 정리 후 접속을 종료하고 결과를 알린다.
	 * 
	 * @param showStartButton
	 *            true면 시작 버튼과 토스트, false면 안내 다이얼로그
	 */
	public void disconnectWithNotice(boolean showStartButton) {
		// Same cleanup order as disconnect(); only the final notice differs.
		Log.i("FtpClient", "Disconnect");
		handler.sendMessage(Message.obtain(handler, 114));
		if (!failed) {
			deleteVerFile();
		}
		deleteZeroLengthFiles();
		deleteTmpFiles(dbDir);
		closeVerDbs();
		if (showStartButton) {
			((CaddieActivity) context).findViewById(R.id.btnStart)
					.setVisibility(View.VISIBLE);
			Toast.makeText(context,
					R.string.toast_not_receive_golf_data, Toast.LENGTH_LONG)
					.show();
		} else {
			((CaddieActivity) context).findViewById(R.id.btnStart)
					.setVisibility(View.INVISIBLE);
			showAlert(119);
		}
		new Thread(new FtpDisconnectTask(this)).start();
	}// End of disconnectWithNotice()

	/**
	 * 접속/로그인 후 다운로드 진행중 Dialog 표시 및 데이터 저장을 위한 저장 폴더 체크
	 */
	public void prepareDbDir() {
		AppPreferences ps = new AppPreferences(context);
		country = ps.getString("pref_select_contry");
		// Example: with country "JP" the folder is <filesDir>/WCaddie/JP. The path is also saved
		// in preferences under pref_access_db_folder.
		dbFolderPath = context.getFilesDir().getAbsolutePath()
				+ File.separator + "WCaddie" + File.separator + country;
		ps.setString("pref_access_db_folder", dbFolderPath);
		dbDir = new File(dbFolderPath);

		Log.d("FtpClient", "DBSaveDir : " + dbDir);
		// 저장 디렉토리
		if (!dbDir.exists()) { // 없으면 생성
			Log.d("FtpClient",
					"Create DBSaveDir directory" + dbDir.getAbsolutePath());
			dbDir.mkdirs();
		}

		if (dbDir != null) {
			// Notice user to Download db from now.
			updateList = new ArrayList();
			savedIndex = 0;
			// Zero-length files are removed before listing. An empty leftover from an interrupted
			// download then does not count as an existing local file in checkVerDbExist or
			// checkDataDbExist.
			handler.sendMessage(Message.obtain(handler, 107));

			// Delete Zero lenght file.
			deleteZeroLengthFiles();

			// Get local files in the db folder.
			listLocalFiles();

			// Get files on the ftp server.
			listFtpFiles();

		} else {
			// 다운로드할 수 없음을 통보
			handler.sendMessage(Message.obtain(handler, 109));
		}
	}// End of prepareDbDir()

	/**
	 * 서버 버전 파일을 삭제
	 */
	public void deleteVerFile() {
		// Needs dbDir from prepareDbDir and serverVerDb from openVerDbs; without either, nothing
		// is deleted.
		if ((dbDir != null) && (serverVerDb != null)) {
			final File delFile = new File(dbDir + File.separator
					+ serverVerDb.serverVersionFileName(country));
			Log.i("FtpClient", "delFile : " + delFile);
			if (delFile.delete()) {
				Log.i("FtpClient", "delete Success");
			} else {
				Log.i("FtpClient", "delete Fail");
			}

		}
	}// End of deleteVerFile()

	/**
	 * Zero Length file delete
	 */
	// 0byte 파일 삭제
	public void deleteZeroLengthFiles() {
		if (dbDir != null) {
			// Only the top level of dbDir is scanned. listFiles returns null for a missing folder,
			// and that case is skipped.
			final File[] rootFiles = dbDir.listFiles();

			if (rootFiles != null) {
				File rootFile;
				final int length = rootFiles.length;

				for (int i = 0; i < length; i++) {
					rootFile = rootFiles[i];
					Log.i("FtpClient",
							rootFile.getName() + ":" + rootFile.length());
					if (rootFile.length() == 0) {
						if (rootFile.delete()) {
							Log.d("FtpClient", "zero file delete success");
						} else {
							Log.d("FtpClient", "zero file delete fail");
						}
					}
				}
			}
		}
	}// End of deleteZeroLengthFiles()

	/**
	 * Get local files in the db folder.
	 */
	public void listLocalFiles() {
		// dbDir must exist here. listFiles returns null for a missing folder, and temp.length
		// would then throw.
		final File[] temp = dbDir.listFiles();
		final int length = temp.length;
		localFileNames = new ArrayList();
		String strAddfilelist;

		for (int i = 0; i < length; i++) {
			strAddfilelist = temp[i].getName();
			localFileNames.add(strAddfilelist);
			Log.i("FtpClient", "Add SD File List : " + strAddfilelist);
		}
	}// End of listLocalFiles()

	/**
	 * Get files on the ftp server.
	 */
	public void listFtpFiles() {
		String tempName; // ftp file 정보 temp
		int length = 0; // ftp file length
		String[] file = null; // ftp file 이름

		// Fills ftpFileNames with the entries of the server folder /WCaddie/<country>, leaving out
		// "." and "..".
		try {
			// 목록 조회 타임아웃 설정
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			timeoutTask = new ClubListTimeoutTask(this);
			timer = new Timer();
			// The 10-second guard covers only the folder change and the listing. It is cancelled
			// once the list arrives.
			timer.schedule(timeoutTask, 10000);
			dirExists = ftpClient.changeWorkingDirectory(File.separator + "WCaddie"
					+ File.separator + country);
			file = ftpClient.listNames();
			length = file.length;

			ftpFileNames = new ArrayList();
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} catch (IOException e) {
			final StringWriter sWriter = new StringWriter();
			final PrintWriter pWriter = new PrintWriter(sWriter);
			e.printStackTrace(pWriter);
			Log.e("FtpClient", "getFTPList : " + sWriter.toString());
			// The caller reports the missing list as it does a missing folder, so the guard
			// timer is not needed any more.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			dirExists = false;
		}

		// length stays 0 if the listing threw, so in that case nothing is added.
		for (int j = 0; j < length; j++) {
			tempName = file[j];
			if (!tempName.equals(".") && !tempName.equals("..")) {
				ftpFileNames.add(tempName);
				Log.i("FtpClient", "Add FTP File List : " + tempName);
			} else {
				Log.i("FtpClient", "Abort FTP File List : " + tempName);
			}
		}

	}// End of listFtpFiles()

	/**
	 * 업데이트 대상 유무를 체크하고 다운로드를 시작
	 */
	public void startSync() {
		// checkVerDbExist may set failed. The version databases are opened only when the version
		// files arrived.
		checkVerDbExist(); // 업데이트 대상 체크
		if (!failed) {
			openVerDbs();

			// 데이터가 하나도 없을경우는 모든것을 다 다운로드 받는다.
			if (!checkDataDbExist()) {
				// 전부 다운로드
				handler.sendMessage(Message.obtain(handler, 101));
			} else {
				// 업데이트 리스트를 보여준다
				checkDiff();
			}

		}
	}// End of startSync()

	/**
	 * 로컬에 Ver_국가코드.db 가 있는지 확인하고 서버 버전 파일을 준비한다.
	 */
	public void checkVerDbExist() {
		// The server version file is always downloaded as SrvVer_<country>.db. Whether a local
		// Ver_<country>.db exists only decides if it is also saved as the local one.
		int length = localFileNames.size();
		String tmpSFileName;
		for (int i = 0; i < length; i++) {
			if (((String) (localFileNames.get(i))).equals("Ver_" + country
					+ ".db")) {

				Log.i("FtpClient", "checkVerDBExist : true");
				tmpSFileName = "SrvVer_" + country + ".db";
				prepareVerDb(tmpSFileName, true);
				return;
			}
		}
		Log.i("FtpClient", "checkVerDBExist : false");
		tmpSFileName = "SrvVer_" + country + ".db";
		prepareVerDb(tmpSFileName, false);
	}// End of checkVerDbExist()

	/**
	 * 나라폴더에 클럽/홀 정보 파일이 하나도 없으면 false
	 * 
	 * @return
	 */
	public boolean checkDataDbExist() {
		boolean isDataDbExist = false;
		int length = localFileNames.size();
		String strDataName;

		for (int j = 0; j < length; j++) {
			strDataName = (String) (localFileNames.get(j));
			if (strDataName.contains("Club_Info_")
					|| strDataName.contains("Hole_Info_")) {
				isDataDbExist = true;
				Log.i("FtpClient", "checkDataDBExist : true");
				return isDataDbExist;
			}
		}
		Log.i("FtpClient", "checkDataDBExist: false");
		return isDataDbExist;
	}// End of checkDataDbExist()

	/**
	 * 접속시 버전정보파일과 업데이트 대상이 있는지를 우선 검색한다.
	 * 
	 * @param fName
	 * @param bVerDBE
	 */
	public void prepareVerDb(String fName, boolean bVerDBE) {
		Log.i("FtpClient", "prepareVerDB ");
		String strVerDBFName = null;
		String strDbPath;

		// 로컬 버전 파일이 없으면 서버 버전 파일을 로컬 버전 파일로 받는다.
		if (!bVerDBE && fName.contains("SrvVer_")) {
			strVerDBFName = fName.replace("SrvVer_", "Ver_");
			Log.i("FtpClient", "DbFName replace : " + strVerDBFName);
			strDbPath = dbDir + File.separator + strVerDBFName;
			downloadDb(fName, strDbPath);

			// 다운로드 실패하였을 겨우(에러,용량이 충분하지 않을경우)
			if (failed) {
				if (outOfMemory) {
					handler.sendMessage(Message.obtain(handler, 109));
					return;
				}
				handler.sendMessage(Message.obtain(handler, 110));
				return;
			}
		}
		strDbPath = dbDir + File.separator + fName;
		Log.i("FtpClient", "DbPath : " + strDbPath);

		downloadDb(fName, strDbPath);

		// 다운로드 실패하였을 경우(에러,용량이 충분하지 않을겨우)
		if (failed) {
			if (outOfMemory) {
				handler.sendMessage(Message.obtain(handler, 109));
			} else {
				handler.sendMessage(Message.obtain(handler, 110));
			}
		} else {

			// 로컬 버전 파일을 새로 받은 경우 버전 번호를 1로 설정한다.
			if (!bVerDBE) {
				openVerDbs();
				resetVersionNumbers();
			}
		}
	}// End of prepareVerDB()

	/**
	 * 클럽정보 파일만 다운로드하고 버전정보를 갱신
	 * 
	 * @param strFName
	 */
	public void prepareClubDb(String strFName) {
		Log.i("FtpClient", "prepareClubDB ");
		String strDbPath = dbDir + File.separator + strFName;
		Log.i("FtpClient", "DbPath - " + strDbPath);

		// Only names containing Club_Info_ are fetched here.
		if (strFName.contains("Club_Info_")) {
			downloadDb(strFName, strDbPath);
		}

		if (failed) {
			if (outOfMemory) {
				handler.sendMessage(Message.obtain(handler, 109));
			} else {
				handler.sendMessage(Message.obtain(handler, 110));
			}
		} else {
			updateDb(strFName);
		}

	}// End of prepareClubDb()

	/**
	 * 전체 데이터 DB 다운로드
	 * 
	 * @param all_down
	 * @param startPos
	 */
	public void prepareDataDb(boolean all_down, int startPos) {
		Log.i("FtpClient", "prepareDataDB ");
		openVerDbs();

		String strFName;
		String strDbPath;
		// Example: 10 server names and startPos 4 give needDownloadCount 6, and the loop visits
		// indexes 4 to 9.
		needDownloadCount = ftpFileNames.size() - startPos;
		Log.i("FtpClient", "NeedDLCnt = " + needDownloadCount);

		if (needDownloadCount > 0) {
			// 다운로드되는 데이터양이 많으므로 통보
			handler.sendMessage(Message.obtain(handler, 106));
		}

		Log.i("FtpClient", "start : " + startPos);
		for (int ii = startPos; ii < needDownloadCount + startPos; ii++) {
			strFName = (String) (ftpFileNames.get(ii));

			// Files are written under a Tmp_ prefix and renamed only after a successful transfer,
			// so a broken transfer never overwrites an existing database. Leftover Tmp_ files are
			// removed by deleteTmpFiles during disconnect.
			strDbPath = dbDir + File.separator + "Tmp_" + strFName;
			Log.i("FtpClient", "DbPath - " + strDbPath);

			// "Ver_" also matches "SrvVer_" names, so both version files are skipped here.
			if (strFName.contains("Ver_") == false) {
				// 버전파일은 제외한다. (Ver) & 로컬 버전 파일 제외한다.(SrvVer)
				downloadDb(strFName, strDbPath);
			} else {
				// 버전 파일은 다운받지 않는다.
				continue;
			}

			// 다운로드 실패시
			if (failed) {
				// The break comes before savedIndex is advanced, so a resume starts with the
				// failed file.
				break;
			} else {
				// downlaod completely.
				if (strFName.contains("Ver_") == false
						&& strFName.contains("SrvVer_") == false) {
					// Save success DB file.
					renameTmpFile("Tmp_" + strFName);
					// update success DB Info.
					if (all_down == false) { // 업데이트 체크일경우에만
						// 대상일때만 업데이트인지 인서트인지 구분하여 처리
						if (strFName.contains("Club_Info_")) {
							// Club files always take the server version. A hole file updates its
							// row when its list entry is marked as an update, and gets a new row
							// otherwise.
							updateDb(strFName);
						} else if (getUpdateStatus(strFName)) {
							updateDb(strFName);
						} else {
							insertDb(strFName);
						}
					} else {
						// 신규 버전 정보 입력
						updateDb(strFName);
					}
				}

			}
			// Skipped version names leave through continue, so savedIndex moves only past files
			// that were downloaded.
			savedIndex = ii + 1;
			Log.i("FtpClient", "savedIdx : " + savedIndex);
		}

		if (failed) {
			if (outOfMemory) {
				handler.sendMessage(Message.obtain(handler, 109));
			} else {
				handler.sendMessage(Message.obtain(handler, 105));
			}
		} else {
			// Notice user that download is finished.
			handler.sendMessage(Message.obtain(handler, 104));
		}
	}// End of prepareDataDb()

	// Open version database.
	public void openVerDbs() {
		Log.i("FtpClient", "openVerDB");
		// Each helper is opened once and reused until closeVerDbs nulls it, so repeated calls
		// reopen nothing.
		if (localVerDb == null) {
			localVerDb = new DatabaseHelper(dbFolderPath);
			final String strFVerName = localVerDb.versionFileName(country);
			localVerOpened = localVerDb.open(strFVerName, true);
			Log.i("FtpClient", "strFVerName : " + strFVerName);
			Log.i("FtpClient", "Ver open: " + localVerOpened);
		}

		if (serverVerDb == null) {
			serverVerDb = new DatabaseHelper(dbFolderPath);
			final String strSrvVerName = serverVerDb
					.serverVersionFileName(country);
			serverVerOpened = serverVerDb.open(strSrvVerName, true);
			Log.i("FtpClient", "strSrvVerNmae : " + strSrvVerName);
			Log.i("FtpClient", "srvVer open : " + serverVerOpened);
		}
	}// End of openVerDbs()

	/**
	 * 버전정보의 버전 업데이트 비교 및 대상이 있으면 업데이트 체크창 있으면 없음 문구
	 */
	// check diff between versiondb and servdb
	public void checkDiff() {
		Log.i("FtpClient", "checkDiff");
		boolean bClubUpdate = false;
		int countUpdatedRows, countInsertedRows;
		// Nothing is posted unless both version databases opened. countUpdatedHoles clears
		// updateList and countInsertedHoles only appends, so updated holes must be counted first.
		if ((localVerOpened == true) && (serverVerOpened == true)) {
			// 클럽 정보 업데이트 여부를 판단한다.(로컬에 저장된 데이터)
			bClubUpdate = checkDiffClub();

			// 홀정보 업데이트 여부를 판단한다.(로컬에 저장된 데이터)
			countUpdatedRows = countUpdatedHoles(localVerDb);

			// 신규 홀 정보 데이터를 다운로드한다. (서버에 있는 데이터)
			countInsertedRows = countInsertedHoles(serverVerDb);
			// With no hole changes, the club file is fetched directly here. When there are hole
			// changes, selectUpdateFiles adds the club file to the download list instead.
			if ((countUpdatedRows + countInsertedRows) > 0) {
				// alert update list.
				handler.sendMessage(Message.obtain(handler, 102));
			} else {
				// Get name of club information db to update
				if (bClubUpdate) {
					// 클럽 정보 파일명 가져오기
					final String strClubFileName = localVerDb
							.clubInfoFileName(country);
					prepareClubDb(strClubFileName);
				}
				handler.sendMessage(Message.obtain(handler, 103));
			}
		}
	}// End of checkDiff()

	// Close version database.
	public void closeVerDbs() {
		if (localVerDb != null) {
			localVerDb.close();
			localVerDb = null;
		}

		if (serverVerDb != null) {
			serverVerDb.close();
			serverVerDb = null;
		}
	}// End of closeVerDbs()

	// Check diff between versiondb and servdb of club.
	public boolean checkDiffClub() {
		boolean bClubUpdate = false;
		// 클럽 정보 파일명 가져오기
		final String strClubName = localVerDb.clubInfoFileName(country);

		// 클럽 정보 버젼을 읽어들인다.
		int nVerDBClub = getVerNo(localVerDb, strClubName);

		// get version of club.
		int nSrvVerDBClub = getVerNo(serverVerDb, strClubName);

		// A server version equal to or below the local one means no update. A missing row reads as
		// 0 on either side.
		if (nSrvVerDBClub > nVerDBClub) {
			// 교체가 필요하면 업데이트 대상에 추가
			Log.i("FtpClient", "checkDiffClub true");
			bClubUpdate = true;
		} else {
			// 그렇지 않으면 업데이트 하지 않아도 된다.
			Log.i("FtpClient", "checkDiffClub false");
			bClubUpdate = false;
		}

		return bClubUpdate;
	}// End of checkDiffClub()

	// Count holes whose server version is newer and add them to the update list.
	public int countUpdatedHoles(DatabaseHelper verDb) {
		Cursor vDbVer;
		int nVerDB, nSrvVerDB, ii, cnt = 0, updateCnt = 0;
		long rowid;
		Log.i("FtpClient", "checkDiffHole");
		// Walks every row of verDb; checkDiff passes localVerDb, and rowid below comes from this
		// cursor.
		vDbVer = verDb.queryTable("VersionTable");
		updateList.clear();

		// Count of rows of data.
		cnt = vDbVer.getCount();
		String strSFName;
		Log.i("FtpClient", "VerDB Cnt: " + cnt);

		if (cnt > 0) {
			vDbVer.moveToFirst();
			for (ii = 0; ii < cnt; ii++) {
				strSFName = vDbVer.getString(vDbVer.getColumnIndex("fName"));
				if (strSFName.contains("Hole_Info_")) {
					// get version of current table.
					nVerDB = getVerNo(localVerDb, strSFName);

					// get version of current table.
					nSrvVerDB = getVerNo(serverVerDb, strSFName);
					// getVerNo returns 0 for a missing row, so 0 means the server no longer lists
					// this hole file. Its local row and file are dropped.
					if (nSrvVerDB == 0) {
						// 서버에 존재하지 않는 데이터는 로컬 버전정보와 파일을 삭제한다.
						rowid = getVerRowId(localVerDb, strSFName);
						// 1. 버전정보 삭제
						if (rowid > 0) {
							localVerDb.deleteVersion(rowid);
							// 2. 실제 파일 삭제
							final File delFile = new File(dbDir
									+ File.separator + strSFName);

							Log.d("FtpClient",
									"current row is not exist. delFile : "
											+ strSFName);
							// isInDbDir keeps a stored name with path parts from deleting anything
							// outside dbDir.
							if (isInDbDir(delFile) && delFile.delete()) {
								Log.d("FtpClient", "delete Success");
							} else {
								Log.d("FtpClient", "delete Fail");
							}
						}
					} else if (nSrvVerDB > nVerDB) {
						rowid = vDbVer.getLong(vDbVer.getColumnIndex("_id"));
						String strALocalName = getVerAName(serverVerDb,
								strSFName, 4);
						String strAEnglishName = getVerAName(serverVerDb,
								strSFName, 5);
						updateItem = new ListEntry(this, true, rowid,
								strSFName, nSrvVerDB, strALocalName,
								strAEnglishName);
						updateList.add(updateItem);
						updateCnt++;
					}
				}
				// moveToNext is skipped on the last row, so the cursor never moves past the end.
				if (!vDbVer.isLast()) {
					vDbVer.moveToNext();
				}
			}
		}

		vDbVer.close();
		Log.i("FtpClient", "UpdateCnt : " + updateCnt);
		return updateCnt;
	}// End of countUpdatedHoles()

	public int countInsertedHoles(DatabaseHelper srvVerDb) {
		Cursor vDbSrvVer;
		String strSrvFName, strDBFName, strALocalName, strAEnglishName;
		int nVersion, ii, cnt = 0, insertCnt = 0;
		long rowid;
		Log.i("FtpClient", "checkInsertHole");
		vDbSrvVer = srvVerDb.queryTable("VersionTable");
		// Count of rows of data.
		cnt = vDbSrvVer.getCount();
		Log.i("FtpClient", "srvVerDB Cnt: " + cnt);

		if (cnt > 0) {
			vDbSrvVer.moveToFirst();
			for (ii = 0; ii < cnt; ii++) {
				strSrvFName = vDbSrvVer.getString(vDbSrvVer
						.getColumnIndex("fName"));
				// Server holes with no row in localVerDb become insert entries (flag false). They
				// carry the server's version and area names.
				if (strSrvFName.contains("Hole_Info_")) {
					strDBFName = getVerFName(localVerDb, strSrvFName);
					if (strDBFName == null) {// No database, ready for new
												// insert
						rowid = vDbSrvVer.getLong(vDbSrvVer
								.getColumnIndex("_id"));
						strALocalName = vDbSrvVer.getString(vDbSrvVer
								.getColumnIndex("ALocalName"));
						strAEnglishName = vDbSrvVer.getString(vDbSrvVer
								.getColumnIndex("AEnglishName"));
						nVersion = getVerNo(srvVerDb, strSrvFName);
						updateItem = new ListEntry(this, false, rowid,
								strSrvFName, nVersion, strALocalName,
								strAEnglishName);
						updateList.add(updateItem);
						insertCnt++;
					}
				}
				if (!vDbSrvVer.isLast()) {
					vDbSrvVer.moveToNext();
				}
			}
		}

		vDbSrvVer.close();
		Log.i("FtpClient", "UpdateCnt : " + insertCnt);
		return insertCnt;
	}// End of countInsertedHoles()

	/**
	 * 버젼정보 DB에서 파일명으로 저장된 정보를 읽어온다.
	 * 
	 * @param verDb
	 * @param fName
	 * @return
	 */
	public int getVerNo(DatabaseHelper verDb, String fName) {
		// Returns 0 when no row matches, and callers treat 0 as "not present". With several
		// matching rows, the first one is used.
		String strQuery;
		Cursor curVer;
		int nVersion = 0;
		// Get row with current fName.
		strQuery = "fName=" + DatabaseUtils.sqlEscapeString(fName); // SQL injection
														// defence for String
														// type.
		curVer = verDb.queryWhere("VersionTable", strQuery);
		curVer.moveToFirst();

		if (curVer.getCount() > 0) {
			// get version of current table.
			nVersion = curVer.getInt(curVer.getColumnIndex("verNo"));
		}
		curVer.close();
		Log.i("FtpClient", "getVerNo : " + nVersion);
		return nVersion;
	}// End of getVerNo()

	// Get rowid from VersionDB.
	public long getVerRowId(DatabaseHelper verDb, String fName) {
		String strQuery;
		Cursor curVer;
		// Returns 0 when no row matches. countUpdatedHoles deletes only when the id is above 0.
		long rowid = 0;
		// Get row with current fName.
		strQuery = "fName=" + DatabaseUtils.sqlEscapeString(fName); // SQL injection
														// defence for String
														// type.
		curVer = verDb.queryWhere("VersionTable", strQuery);
		curVer.moveToFirst();

		if (curVer.getCount() > 0) {
			// get rowid of current table.
			rowid = curVer.getInt(curVer.getColumnIndex("_id"));
		}
		curVer.close();
		Log.i("FtpClient", "getVerRowId : " + rowid);
		return rowid;
	}// End of getVerRowId()

	/**
	 * 버젼정보 DB에서 파일명으로 저장된 정보를 읽어온다.
	 * 
	 * @param verDb
	 * @param fName
	 * @return
	 */
	public String getVerFName(DatabaseHelper verDb, String fName) {
		String strQuery;
		Cursor curVer;
		// Returns null when no row matches; countInsertedHoles reads that as "not yet downloaded".
		String strDBFName = null;
		// Get row with current fName.
		strQuery = "fName=" + DatabaseUtils.sqlEscapeString(fName); // SQL injection
														// defence for String
														// type.
		curVer = verDb.queryWhere("VersionTable", strQuery);
		curVer.moveToFirst();

		if (curVer.getCount() > 0) {
			// Get FName of current table.
			strDBFName = curVer.getString(curVer.getColumnIndex("fName"));
		}
		curVer.close();
		Log.i("FtpClient", "getVerFName : " + strDBFName);
		return strDBFName;
	}// End of getVerFName()

	/**
	 * 버젼정보 DB에서 파일명으로 저장된 지역정보를 읽어온다.
	 * 
	 * @param verDb
	 * @param fName
	 * @return
	 */
	public String getVerAName(DatabaseHelper verDb, String fName, int nType) {
		String strQuery;
		Cursor curVer;
		// Returns null for a missing row, or for an nType other than 4 or 5.
		String strAreaName = null;
		// Get row with current fName.
		strQuery = "fName=" + DatabaseUtils.sqlEscapeString(fName); // SQL injection
														// defence for String
														// type.
		curVer = verDb.queryWhere("VersionTable", strQuery);
		curVer.moveToFirst();

		if (curVer.getCount() > 0) {
			// 4: 현지 지역명, 5: 영문 지역명
			if (nType == 4) {
				strAreaName = curVer.getString(curVer
						.getColumnIndex("ALocalName"));
			} else if (nType == 5) {
				strAreaName = curVer.getString(curVer
						.getColumnIndex("AEnglishName"));
			}
		}
		curVer.close();
		Log.i("FtpClient", "getVerAName : " + strAreaName);
		return strAreaName;
	}// End of getVerAName()

	public void downloadDb(String strFName, String strDbPath) {
		Log.i("FtpClient", "downDB ");
		Log.i("FtpClient", "FName : " + strFName + ",DbPath :" + strDbPath);

		// The target must resolve inside dbDir. A name carrying "../" is refused and counted as a
		// failed download.
		if (!isInDbDir(new File(strDbPath))) {
			Log.e("FtpClient", "down fail : invalid path");
			failed = true;
			return;
		}

		// 다운로드 되는 중 전원이 나가거나 ,, 예외 상황이 발생했을때 다운로드 30초 이상 지연할경우 타임아웃을
		// 발생시키기 위해서...
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timeoutTask = new TimeoutTask(this);
		timer = new Timer();
		// A 30-second guard for one file. It is cancelled once the transfer returns or throws.
		timer.schedule(timeoutTask, 30000);

		OutputStream output = null;
		boolean down;

		try {
			output = new FileOutputStream(strDbPath);
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE); // 바이너리 전송 모드 설정

			down = ftpClient.retrieveFile(strFName, output); // 바이너리 다운
			output.close();

			// 전송이 끝나면 타이머 제거
			if (timer != null) {
				timer.cancel();
				timer = null;
			}

			if (!down) {
				Log.e("FtpClient", "down fail");
				failed = true;

			} else {
				// 다운로드 진행 알림
				handler.sendMessage(Message.obtain(handler, 108));
				Log.i("FtpClient", "down success");
			}
		} catch (IOException e) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e1) {
					// The transfer's own error below is what gets reported.
				}
			}
			final StringWriter sWriter = new StringWriter();
			final PrintWriter pWriter = new PrintWriter(sWriter);
			e.printStackTrace(pWriter);
			Log.e("FtpClient", "downDB : " + sWriter.toString());
			failed = true;

			// 저장 공간 부족 여부 확인
			if (String.valueOf(e.getCause()).contains("No space left on device")) {
				outOfMemory = true;
				Log.i("FtpClient", "bIsOutOfMemory : "
						+ String.valueOf(outOfMemory));
			}
		}

	}// End of downloadDb(

	/**
	 * 임시 파일명을 실제 파일명으로 변경
	 * 
	 * @param fName
	 *            임시 파일명
	 */
	public void renameTmpFile(String fName) {
		final File rootFile = new File(dbDir + File.separator + fName);
		// 신규 파일명을 변경
		final String strFName = fName.replace("Tmp_", "");
		final File newFile = new File(dbDir + File.separator + strFName);
		// Both the old and new paths must stay inside dbDir. Otherwise the temp file is left for
		// deleteTmpFiles.
		if (!isInDbDir(rootFile) || !isInDbDir(newFile)) {
			Log.e("FtpClient", "rootFile replace fail : " + fName);
			return;
		}
		rootFile.renameTo(newFile);
		Log.i("FtpClient", "rootFile replace : " + fName + "->" + strFName);
	}

	/**
	 * 파일이 DB 폴더 안에 있는지 확인
	 */
	private boolean isInDbDir(File file) {
		if (dbDir == null) {
			return false;
		}
		try {
			// Canonical paths resolve "..", "." and symbolic links before the comparison. The
			// trailing separator stops a sibling folder from passing: with dbDir /data/WCaddie/JP,
			// /data/WCaddie/JP2/a.db does not start with "/data/WCaddie/JP/". dbDir itself also
			// fails the test.
			final String base = dbDir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Set the version number of every row in the local version db to 1.
	 */
	public void resetVersionNumbers() {
		// Rewrites each row with its own _id (held in rowid), name and area names, and sets the
		// version to 1.
		Cursor curVer = localVerDb.queryTable("VersionTable");
		long rowid;
		String strFName, strALocalName, strAEnglishName;

		// Count of rows of data.
		if (curVer.getCount() > 0) {
			// move cursor to first.
			curVer.moveToFirst();
			for (int ii = 0; ii < curVer.getCount(); ii++) {
				rowid = curVer.getLong(curVer.getColumnIndex("_id"));
				strFName = curVer.getString(curVer.getColumnIndex("fName"));
				strALocalName = curVer.getString(curVer
						.getColumnIndex("ALocalName"));
				strAEnglishName = curVer.getString(curVer
						.getColumnIndex("AEnglishName"));

				localVerDb.updateVersion(rowid, strFName, 1, strALocalName,
						strAEnglishName);

				curVer.moveToNext();
			}
		}
		curVer.close();
	}// End of resetVersionNumbers()

	/**
	 * Update the local version row of the file with the server version.
	 * 
	 * @param strFName
	 */
	public void updateDb(String strFName) {
		Log.i("FtpClient", "updateDB : " + localVerDb);
		String strSQL;
		long rowid;
		int nSrvClubVerNo;
		String strALocalName, strAEnglishName;

		strSQL = "fName=" + DatabaseUtils.sqlEscapeString(strFName);
		// Only an existing row is changed; a name with no local row is left without one. The area
		// names are kept from the local row, and the version number comes from serverVerDb.
		final Cursor curVer = localVerDb.queryWhere("VersionTable", strSQL);

		// Count of rows of data. (if cnt > 0) then update data.
		if (curVer.getCount() > 0) {
			curVer.moveToFirst();
			rowid = curVer.getLong(curVer.getColumnIndex("_id"));
			strALocalName = curVer.getString(curVer
					.getColumnIndex("ALocalName"));
			strAEnglishName = curVer.getString(curVer
					.getColumnIndex("AEnglishName"));
			nSrvClubVerNo = getVerNo(serverVerDb, strFName);

			Log.i("FtpClient", "updateDB [id] : " + rowid + "[FName]"
					+ strFName + "[SrvClubVer]" + nSrvClubVerNo + "[LArea]"
					+ strALocalName + "[EArea]" + strAEnglishName);

			localVerDb.updateVersion(rowid, strFName, nSrvClubVerNo,
					strALocalName, strAEnglishName);
		}

		curVer.close();
	}// End of updateDb()

	// Insert data to localverdb.
	public void insertDb(String strFName) {
		final int nSrvVerNo;
		final String strLocalName, strEngName;

		// Values come from the matching update list entry. With no match, the row gets version 0
		// and null area names.
		nSrvVerNo = getUpdateFVer(strFName);
		strLocalName = getUpdateAName(strFName, 4);
		strEngName = getUpdateAName(strFName, 5);

		localVerDb.insertVersion(strFName, nSrvVerNo, strLocalName, strEngName);
	}

	/**
	 * 위치에있는 tmp_파일을 삭제
	 * 
	 * @param dir
	 *            디렉토리 위치
	 */
	public void deleteTmpFiles(File dir) {
		if (dir != null) {
			final File[] rootFiles = dir.listFiles();

			if (rootFiles != null) {

				for (int i = 0; i < rootFiles.length; i++) {
					// Any name containing "Tmp_" is deleted, not only names that start with it.
					if (rootFiles[i].getName().contains("Tmp_")) {
						Log.i("FtpClient", "rootFile : " + rootFiles[i]);
						if (rootFiles[i].delete()) {
							Log.i("FtpClient", "delete Success");
						} else {
							Log.i("FtpClient", "delete Fail");
						}
					}
				}
			}
		}
	}// End of deleteTmpFiles()

	/**
	 * Build the download list from the selected area names.
	 */
	public void selectUpdateFiles(String[] selectedRowData) {
		// An empty selection leaves ftpFileNames unchanged. Otherwise the list is rebuilt with the
		// club file first (when the server's is newer), then one file per selected area name.
		if (selectedRowData.length > 0) {
			String strFName; // file names to be updated.
			String strSQL;
			final String strColumn; // sql column name.
			ftpFileNames = new ArrayList();
			Log.i("FtpClient", "selectedFile size : "
					+ selectedRowData.length);

			// check if club update exist
			Log.i("FtpClient", "checkDiffClub :" + checkDiffClub());
			if (checkDiffClub()) {
				String clubFileName = localVerDb.clubInfoFileName(country);
				Log.i("FtpClient", "getClubName :" + clubFileName);
				ftpFileNames.add(clubFileName);
			}
			Cursor curVer = null;

			// if current locale matches the selected country, use the local
			// area name, else the english name
			if (Locale.getDefault().getCountry().equals(country)) {
				strColumn = "ALocalName";
			} else {
				strColumn = "AEnglishName";
			}

			// get fName from serververdb comparing given updateFileName
			for (int i = 0; i < selectedRowData.length; i++) {
				strSQL = strColumn
						+ "="
						+ DatabaseUtils
								.sqlEscapeString(selectedRowData[i]);
				curVer = serverVerDb.queryWhere("VersionTable", strSQL);
				curVer.moveToFirst();

				// A selected name with no row in serverVerDb is skipped.
				if (curVer.getCount() > 0) {
					strFName = curVer.getString(curVer
							.getColumnIndex("fName"));
					ftpFileNames.add(strFName); // add fName to fileNameList for
												// download
					Log.i("FtpClient", "strUpdateFname: " + strFName);
				}
				curVer.close();
			}
		}
	}// End of selectUpdateFiles()

	/**
	 * updateList(List) search updateFileName(value) for return updateable
	 * status(value).
	 */
	public boolean getUpdateStatus(String strFName) {
		boolean isUpdate = false;
		Log.i("FtpClient", "mUpdateList Size : " + updateList.size());
		if (updateList.size() > 0) {
			for (int i = 0; i < updateList.size(); i++) {
				// The loop indexes updateAdapter but is bounded by updateList's size, so the
				// adapter must hold the same entries in the same order. The next two methods rely
				// on the same rule.
				final ListEntry item = updateAdapter.getEntry(i);
				if (item.getFileName().equals(strFName)) {
					isUpdate = item.isUpdate();
					Log.i("FtpClient", "getUpdateStatus : " + isUpdate);
					return isUpdate;
				}
			}
		}

		Log.i("FtpClient", "getUpdateStatus : " + false);
		// Names not found in the list read as not-an-update, so prepareDataDb inserts a new row
		// for them.
		return isUpdate;
	}// End of getUpdateStatus()

	/**
	 * updateList(List) search updateFileName(value) for return updateable
	 * ServerVersion(value).
	 */
	public int getUpdateFVer(String strFName) {
		int nVerNo = 0;
		if (updateList.size() != 0) {

			for (int i = 0; i < updateList.size(); i++) {

				final ListEntry item = updateAdapter.getEntry(i);
				if (item.getFileName().equals(strFName)) {
					return item.getVerNo();
				}
			}
		}
		Log.i("FtpClient", "getUpdateFVer : " + 0);
		return nVerNo;
	}// End of getUpdateFVer()

	/**
	 * updateList(List) search updateFileName(value) for return updateable
	 * areaName(value).
	 */
	public String getUpdateAName(String strFName, int nType) {
		if (updateList.size() != 0) {

			for (int i = 0; i < updateList.size(); i++) {
				final ListEntry item = updateAdapter.getEntry(i);
				if (item.getFileName().equals(strFName)) {
					if (nType == 4) {
						return item.getLocalName();
					} else if (nType == 5) {
						return item.getEnglishName();
					} else {
						return null;
					}
				}
			}
		}

		Log.i("FtpClient", "getUpdateAName : " + null);
		return null;
	}// End of getUpdateAName()

	/**
	 * Message view module in handler
	 */
	public void showAlert(int nAlertType) {
		// Every case except 104 is non-cancelable, so the user has to press one of the buttons.
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		switch (nAlertType) {
		case 101:
			// All download alert view
			builder.setMessage(R.string.alert_dialog_all_down_msg)
					.setPositiveButton(R.string.alert_dialog_yes,
							new StartDownloadListener(this))
					.setNegativeButton(R.string.alert_dialog_no,
							new ConfirmDownloadCancelListener(this))
					.setCancelable(false);
			break;
		case 102:
			// update select alert view
			builder.setMessage(R.string.alert_dialog_update_msg)
					.setPositiveButton(R.string.alert_dialog_yes,
							new ReloadListener(this))
					.setNegativeButton(R.string.alert_dialog_no,
							new ExitDownloadListener(this)).setCancelable(false);
			break;
		case 104:
			// down sucess alert view
			builder.setTitle(R.string.alert_dialog_down_sucess_title)
					.setMessage(R.string.alert_dialog_down_sucess_msg)
					.setPositiveButton(R.string.alert_dialog_ok,
							new DismissListener(this));
			break;
		case 105:
			// down fail alert view
			builder.setTitle(R.string.alert_dialog_down_fail_title)
					.setMessage(R.string.alert_dialog_down_fail_msg)
					.setPositiveButton(R.string.alert_dialog_yes,
							new RetryDownloadListener(this))
					.setNegativeButton(R.string.alert_dialog_no,
							new StopDownloadListener(this)).setCancelable(false);
			break;
		case 109:
			// out of storage alert view
			builder.setTitle(R.string.alert_dialog_down_fail_title)
					.setMessage(R.string.alert_dialog_down_out_of_memory)
					.setPositiveButton(R.string.alert_dialog_ok,
							new DownloadCancelListener(this))
					.setCancelable(false);
			break;
		case 110:
			// 버전 정보 로드 실패
			builder.setTitle(R.string.alert_dialog_load_fail_title)
					.setMessage(R.string.alert_dialog_load_fail_msg)
					.setPositiveButton(R.string.alert_dialog_yes,
							new ResumeDownloadListener(this))
					.setNegativeButton(R.string.alert_dialog_no,
							new CancelDownloadListener(this)).setCancelable(false);
			break;
		case 111:
			builder.setTitle(R.string.alert_dialog_network_title)
					.setMessage(R.string.alert_dialog_network_msg)
					.setPositiveButton(R.string.alert_dialog_ok,
							new DownloadCancelDialogListener(this))
					.setCancelable(false);
			break;
		case 112:
			// 서버 접속 시도 했으나 실패 한경우
			builder.setTitle(R.string.alert_ftp_access_fail_title)
					.setMessage(R.string.alert_ftp_access_fail_msg)
					.setPositiveButton(R.string.alert_dialog_ok,
							new ExistDbRetryListener(this)).setCancelable(false);
			break;
		// Selection view of update items.
		case 116:

			// checkedData has one slot per list entry and is shared by the select-all, item-click
			// and confirm listeners.
			final boolean checkedData[] = new boolean[updateAdapter.getCount()];

			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View view = inflater.inflate(R.layout.custom_list_alert, null);
			final ListView listView = (ListView) view.findViewById(R.id.list);
			final Button positiveBtn = (Button) view
					.findViewById(R.id.btnPositive);
			final Button negativeBtn = (Button) view
					.findViewById(R.id.btnNegative);

			final RadioGroup rgSelectAll = (RadioGroup) view
					.findViewById(R.id.radioGroup1);
			// need 2 or more club option.
			if (updateAdapter.getCount() > 1) {
				rgSelectAll.setVisibility(View.VISIBLE);
				rgSelectAll
						.setOnCheckedChangeListener(new SelectAllRadioListener(
								this, checkedData, positiveBtn));
			}

			listView.setAdapter(updateAdapter);
			listView.setOnItemClickListener(new SelectionItemClickListener(this,
					rgSelectAll, checkedData, positiveBtn));

			// The confirm button starts disabled. The selection listeners receive it so they can
			// enable it.
			positiveBtn.setEnabled(false);
			positiveBtn.setOnClickListener(new ConfirmDownloadListener(this,
					checkedData));

			negativeBtn.setOnClickListener(new CancelButtonListener(this));

			builder.setTitle(R.string.alert_dialog_update_list_title)
					.setView(view).setCancelable(false);

			break;
		case 119:
			// 서버에 파일이나 디렉토리가 없는 경우
			builder.setTitle(R.string.alert_ftp_access_fail_title)
					.setMessage(R.string.toast_not_receive_no_search_golf_data)
					.setPositiveButton(R.string.alert_dialog_ok,
							new FinishActivityListener(this)).setCancelable(false);
			break;
		default:
			break;
		}

		alertDialog = builder.create();
		alertDialog.show();
	} // End of showAlert()

	/**
	 * Progress view module Download & Upload with how much done.
	 */
	public void showProgress(int nDlType) {

		// Any earlier progress dialog is dismissed first, so only one is shown.
		dismissProgress();
		progressDialog = new ProgressDialog(context);

		switch (nDlType) {
		case 117:
			// Loading progress view
			progressDialog.setTitle(context.getString(R.string.str_loading));
			progressDialog.setMessage(context.getString(R.string.str_wait));
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			break;

		case 118:
			// Download progress view with dynamic status view
			progressDialog.setTitle(R.string.alert_dialog_down_ing_title);
			progressDialog.setMessage(context
					.getString(R.string.alert_dialog_down_ing_msg));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setProgress(0);
			// needDownloadCount must already be set when code 118 is shown; prepareDataDb sets it
			// before posting 106.
			progressDialog.setMax(needDownloadCount);
			break;

		default:
			break;
		}

		progressDialog.setCancelable(false);
		progressDialog.show();
	}// End of showProgress()

	/**
	 * 프로그레스 다이알로그를 제거
	 */
	// Remove progress view
	public void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}// End of dismissProgress()

}// End of class.
