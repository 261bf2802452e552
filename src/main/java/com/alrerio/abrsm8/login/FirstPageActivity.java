/*
 * Runs the launch screen: it reads the spoken-language and text-language settings from local
 * SQLite stores into static ExamConstants fields, measures the screen to derive layout scales, and
 * prepares the shared sound pool. It also starts the update-check and server-message background
 * tasks, checks which voice zip files are present with their exact sizes, and migrates
 * LoginDB.sqlite into LoginDB_8in1.sqlite once. Finally it reads the stored login and onboarding
 * state to choose the next screen. Navigation goes through startIntent, which records the intent
 * in pending but starts it only when force_finished is true and check_states is not 2. The
 * StartupTask thread started at the end of onCreate is interrupted, and the handler's queue
 * cleared, in onDestroy.
 */
package com.alrerio.abrsm8.login;

import app.analytics.AnalyticsTracker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.ScaledActivity;
import app.base.SoundPlayer;
import app.dispatch2.ForceUpdateCallback;
import display.WindowUtils;
import app.data.AppStorage;
import app.download.CheckUpdateTask;
import app.download.ServerMessageTask;
import app.download.WaitingTimerTask;
import app.feature.steps.ScreenStepTask;
import fonts.FontLoader;
import app.handler.DispatchHandler;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;
import app.ui2.CallbackHandler;
import app.dispatch2.StartupTask;

import com.google.android.gms.internal.play_billing.h0_2;
import com.alrerio.abrsm8.R;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Device_Width, Device_Height, scaleX, scaleY and scale are not declared here; onCreate fills
 * them, and the later view positions and setScreenParams calls read them.
 */
public class FirstPageActivity extends ScaledActivity {
	
	/**
	 * Initial value of check_states; startIntent holds back navigation only when check_states is
	 * 2, so this value does not block it.
	 */
	public static final int DEFAULT_VALUE = 0;

	/**
	 * Holds the last intent given to startIntent, whether or not it has been started yet.
	 */
	public Intent pending;
	/**
	 * Created and started only at the end of onCreate, when readyToEnter is set or no stored
	 * credentials exist; onDestroy interrupts it and drops the reference.
	 */
	public StartupTask splashThread;
	
	/**
	 * Set only in the last branch of onCreate's routing, when every voice file needed is present
	 * and isPremium is true.
	 */
	public boolean readyToEnter = false;
	/**
	 * Pixel height from the system "status_bar_height" dimen, read only on notched or
	 * heteromorphic screens; it is subtracted from Device_Height before setScreenParams.
	 */
	public int statusBarHeight = 0;
	
	/**
	 * Must be true, together with check_states differing from 2, before startIntent starts an
	 * activity.
	 */
	public boolean force_finished = false;
	public int check_states = DEFAULT_VALUE;
	
	/**
	 * Runs the ScreenStepTask posted in onCreate; onDestroy clears its queue.
	 */
	public final DispatchHandler handler = new DispatchHandler(3, this);
	
	/**
	 * Found by id in onCreate and positioned from the scale factors computed there.
	 */
	public ImageView logoImg;
	public ImageView welcomeImg;
	public ImageView productLogoImg;
	public ImageView bottomImg;
	public TextView textView;
	public ProgressBar progressBar;
	
    
	@Override
	public final void onDestroy() {
		// Interrupting the thread before the activity is torn down keeps it from carrying on
		// against a finished screen; the reference is then cleared.
		if (splashThread!=null) {
			splashThread.interrupt();
			splashThread = null;
		}
		super.onDestroy();
		// A null token removes every queued callback and message, so a pending ScreenStepTask
		// cannot run after destruction.
		handler.removeCallbacksAndMessages(null);
	}
	
	
	/**
	 * Checks that a downloaded file exists under the base path with exactly the expected size.
	 */
	
	public static boolean isDownloadedFileValid(String fileName, int size)
	{
		String path = null;
		
		// The base path is ExamConstants.currentAudioUrl, which onCreate sets to the internal
		// files directory before its own checks; a call made earlier uses whatever value that
		// field held.
		path = ExamConstants.currentAudioUrl + "/" + fileName;
		
		System.out.println("!!! checkFileExist path: " + path);
		
		File file = new File(path);

		// The int size is widened to long for the comparison, so a file that differs by even one
		// byte, or is missing, gives false.
		if (file.exists()) {
			System.out.println("!!! checkFileExist TRUE");
			if (file.length() == size) {
				return true;
			}
			
			System.out.println("!!! checkFileSize FALSE");
		}

		return false;
		}
	
	
	
	public final void startIntent(Intent in) {
        pending = in;
        // Both conditions must hold; otherwise the intent stays in pending and nothing starts.
        if (force_finished && check_states != 2) {
            startActivity(pending); 			// start the next page.
            // Zero for both resources turns off the enter and exit animations.
            overridePendingTransition(0, 0); 	// page change animation
            // Finishing removes the launch screen from the back stack, so Back does not return to
            // it.
            finish();
        }
	}
	

	// Reads the owned flags of the books for the current grade from LoginDB_8in1.sqlite.
	public final void fetchBookList() {
		
		String bookTitle = "";
		String resume = "";
		int i = 0;
		
		System.out.println("!!! FirstPageActivity, fetchBookList");
				
		// Any failure here is swallowed and leaves the three flags at their previous values.
		try{
			AppStorage dm_mLoginStorage = new AppStorage(7,
					FirstPageActivity.this, "LoginDB_8in1.sqlite");
			dm_mLoginStorage.openDatabase();
			// The rows are those for the grade in currentLabel, which onCreate sets from the
			// stored BookGrade value.
			Cursor cursor = dm_mLoginStorage.queryBookList(ExamConstants.currentLabel);	
			
			int count = cursor.getCount();
			System.out.println("!!! Store, fetchBookList: " + count);
			// Each row maps a title to one flag: book1 to isStarted, book2 to isFinished, book3 to
			// isCorrectionMode. An Owned value of "yes" in any case gives true and anything else
			// gives false, so "YES" on book2 sets isFinished; other titles are ignored.
			for (i=0; i<count; i++) {
				bookTitle = cursor.getString(cursor.getColumnIndex("BookTitle"));
				resume = cursor.getString(cursor.getColumnIndex("Owned"));
				if (bookTitle.equalsIgnoreCase("book1")) {
					if (resume.equalsIgnoreCase("yes")) {
						ExamConstants.isStarted = true;
					} else {
						ExamConstants.isStarted = false;
					}
				} else if (bookTitle.equalsIgnoreCase("book2")) {
					if (resume.equalsIgnoreCase("yes")) {
						ExamConstants.isFinished = true;
					} else {
						ExamConstants.isFinished = false;
					}
				} else if (bookTitle.equalsIgnoreCase("book3")) {
					if (resume.equalsIgnoreCase("yes")) {
						ExamConstants.isCorrectionMode = true;
					} else {
						ExamConstants.isCorrectionMode = false;
					}
				}
				cursor.moveToNext();
			}
			
			cursor.close();
			dm_mLoginStorage.close();
		} catch (Exception e) {
			
		}
		
	}

	/**
	 * The locale is applied from the stored text-language code before setContentView inflates the
	 * layout.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		String tempMandarin = "0";
		String tempLanguageCode = "0";
		String tempCantonese = "0";
		
		Context context = getApplicationContext();
		AppStorage dm_mLanguageStorage = new AppStorage(7,
				context, "Language.sqlite");
		dm_mLanguageStorage.openDatabase();
		// The third field of AppStorage is the open database handle, queried directly here.
		SQLiteDatabase mLanDB = (SQLiteDatabase) dm_mLanguageStorage.third;

		Cursor lanCursor = mLanDB.query("language",
		        new String[] { "languageCode",
		                       "cantonese",
		                       "mandarin" }, 
		                       null, 
		                       null, null,
		                       null, null, null);

		if (lanCursor != null) {
		    // Only the first row of the language table is read.
		    lanCursor.moveToFirst();
		}

		tempLanguageCode = lanCursor.getString(lanCursor.getColumnIndex("languageCode"));
		tempCantonese = lanCursor.getString(lanCursor.getColumnIndex("cantonese"));
		tempMandarin = lanCursor.getString(lanCursor.getColumnIndex("mandarin"));
		lanCursor.close();
		
		tempCantonese.equals("0");
		tempMandarin.equals("0");
		
		// Codes "0" and "1" both give partNumber 1, "2" and "3" map to themselves, and any other
		// code leaves partNumber at its earlier value.
		if (tempLanguageCode.equals("0") || tempLanguageCode.equals("1")) {
			ExamConstants.partNumber = 1;
		} else if (tempLanguageCode.equals("2")) {
			ExamConstants.partNumber = 2;
		} else if (tempLanguageCode.equals("3")) {
			ExamConstants.partNumber = 3;
		}
		dm_mLanguageStorage.close();
		ExamConstants.partNumber = ExamConstants.partNumber;
		System.out.println("!!! GlobalVar.LanguageCode: " + ExamConstants.partNumber);
		
		
		Context textLanguageContext = getApplicationContext();
		System.out.println("!!! start setTextLanguageDB");
		AppStorage dm_mTextLanguageStorage =
				new AppStorage(7, textLanguageContext, "TextLanguageDB.sqlite");
		dm_mTextLanguageStorage.openDatabase();
		SQLiteDatabase mTextLanDB = (SQLiteDatabase) dm_mTextLanguageStorage.third;
				
		Cursor mCursor = mTextLanDB.query("textLanguage", 
				new String[] { "textLanguageCode" }, 
				null, 
				null, null,
				null, null, null);
				
		if (mCursor != null) {
			mCursor.moveToFirst();
			System.out.println("mCursor: " + mCursor);
		}
		
		String tempTextLanguageCode = mCursor.getString(mCursor.getColumnIndex("textLanguageCode"));
		
		// Codes "0" to "3" map straight to sectionNumber; any other value leaves it unchanged.
		if (tempTextLanguageCode.equals("0")) {
			ExamConstants.sectionNumber = 0;
		} else if (tempTextLanguageCode.equals("1")) {
			ExamConstants.sectionNumber = 1;
		} else if (tempTextLanguageCode.equals("2")) {
			ExamConstants.sectionNumber = 2;
		} else if (tempTextLanguageCode.equals("3")) {
			ExamConstants.sectionNumber = 3;
		}
		dm_mTextLanguageStorage.close();
		
		System.out.println("!!! return setTextLanguageDB: " + ExamConstants.sectionNumber);
		ExamConstants.sectionNumber = ExamConstants.sectionNumber;
		System.out.println("!!! GlobalVar.TextLanguageCode: " + ExamConstants.sectionNumber);

		applyLocale(ExamConstants.sectionNumber);
		
		setContentView(R.layout.activity_first_page);
			
		DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	
    	// getMetrics reports the height of the app's display area, while getRealSize below reports
    	// the full physical width.
    	Device_Height = metrics.heightPixels;
    	
    	Point size = new Point();
    		getWindowManager().getDefaultDisplay().getRealSize(size);
    	Device_Width = size.x;
    	
    	System.out.println("!!! aspect ratio (Device_Height/(Device_Width+0.0)): " + Device_Height/(Device_Width+0.0));  	
    	System.out.println("!!! aspect ratio (16.0/9.0): " + 16.0/9.0);
    	
    	
    	// A height-to-width ratio above this threshold sets isTimerRunning. For example, 1080x2340
    	// gives 2.1667 and sets it true, while 720x1280 gives 1.7778 and sets it false.
    	if (Device_Height/(Device_Width+0.0) > 1.8277777777777777) {
    		System.out.println("!!! aspect ratio over 16:9, true");
    		ExamConstants.isTimerRunning = true;
    	} else {
    		System.out.println("!!! aspect ratio below 16:9, false");
    		ExamConstants.isTimerRunning = false;
    	}
    	
    	// Layout is designed on a 1080x1662 canvas, and scale takes the smaller axis so scaled
    	// content fits both ways. For example, 720x1280 gives scaleX 0.6667 and scaleY 0.7702,
    	// so scale is 0.6667.
    	scaleX = Device_Width / 1080.0f;
		scaleY = Device_Height / 1662.0f;
    	scale = scaleX < scaleY ? scaleX : scaleY;	// choose the smaller scale
    	
    	System.out.println("!!! getScreenPara");
    	System.out.println("!!! Device_Width: " + Device_Width + " / Device_Height: " + Device_Height);
    	System.out.println("!!! scaleX: " + scaleX + " / scaleY: " + scaleY);
    	System.out.println("!!! scale: " + scale);
    	
    	// Locking on the class means concurrent callers create at most one SoundPlayer.
    	synchronized (SoundPlayer.class) {
    		if (SoundPlayer.instance == null) {
    			SoundPlayer.instance = new SoundPlayer();
    		}
    	}
    	SoundPlayer.appContext = getApplicationContext();
    	// A new pool of two streams on the music stream is built on every onCreate. Only the IDs
    	// for music_playnote and action_good are kept; the pageflip and store_swipe loads discard
    	// theirs.
    	SoundPlayer.soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    	AudioManager audioManager = (AudioManager) SoundPlayer.appContext.getSystemService(Context.AUDIO_SERVICE);
    	SoundPlayer.soundPool.load(SoundPlayer.appContext, R.raw.pageflip, 1);
    	SoundPlayer.musicSoundId = SoundPlayer.soundPool.load(SoundPlayer.appContext, R.raw.music_playnote, 1);
    	SoundPlayer.goodSoundId = SoundPlayer.soundPool.load(SoundPlayer.appContext, R.raw.action_good, 1);
    	SoundPlayer.soundPool.load(SoundPlayer.appContext, R.raw.store_swipe, 1);
		
    	try {
    		
    		PackageInfo manager;
    		
    		// GET_SIGNING_CERTIFICATES exists only from API 28, so API 27 and below use
    		// GET_SIGNATURES; only the version fields are read from the result.
    		if (Build.VERSION.SDK_INT <=27) {
    			manager = getPackageManager().        
					    getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
    		} else {
    			manager = getPackageManager().
						getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);    			
    		}
    		
            // versionName goes into lastSessionId and versionCode into currentLevel.
            ExamConstants.lastSessionId = manager.versionName;
            ExamConstants.currentLevel = manager.versionCode;
            System.out.println("!!! GlobalVar.versionCode: " + ExamConstants.currentLevel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    	
    	
    	System.out.println("!!! Check Update");		
		 // Both server tasks use THREAD_POOL_EXECUTOR so they run in parallel instead of queuing
		 // behind each other on AsyncTask's serial default. Each gets its own ForceUpdateCallback with
		 // a distinct id.
		 CheckUpdateTask checkUpdate = new CheckUpdateTask();
		 // Ids 0 and 1 tell the two callbacks apart when they report back to this activity.
		 ForceUpdateCallback ch_check_update = new ForceUpdateCallback(this, 0);
		 checkUpdate.callback = ch_check_update;
		 checkUpdate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		 
		 ServerMessageTask serverMessage = new ServerMessageTask();
		 ForceUpdateCallback ch_server_message = new ForceUpdateCallback(this, 1);
		 serverMessage.callback = ch_server_message;
		 serverMessage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		 
		
    	// External app-specific files directory, stored separately from the internal base path set
    	// further down.
    	ExamConstants.pendingAudioUrl = getExternalFilesDir(null).getAbsolutePath(); 
		
		logoImg = (ImageView)findViewById(R.id.logo);
		welcomeImg = (ImageView)findViewById(R.id.welcome_img);
		productLogoImg = (ImageView) findViewById(R.id.product_logo);
		textView = (TextView)findViewById(R.id.welcome_title);
		bottomImg = (ImageView)findViewById(R.id.wave_btm);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		
		
		setImageViewRelativeMargins(logoImg, 15, 0, 15, 0, 306, 60); 
		setImageViewRelativeMargins(welcomeImg, 225, 0, 0, 0, 828, 627) ;
		productLogoImg.setVisibility(View.GONE);
		
		Typeface hpsimplifiedBold = FontLoader.loadTypeface(this);
		textView.setTypeface(hpsimplifiedBold);
		
		setTextPosition(textView);
		
		// Places the title below the welcome image, whose design height is 627, scaled by scale.
		// At scaleY 0.7702 and scale 0.6667 this gives 242 + 418 = 660 px.
		textView.setY(
				(int)(315 * scaleY + 
				627 * scale) 
				);
		
		// Height is 0.3027 of the screen width, so 720 px wide gives 217 px and 1080 px gives 326
		// px.
		bottomImg.getLayoutParams().height = (int)(0.3027 * Device_Width);
		
		// Sits 90 design px (scaled by scaleY) below the title position plus a further 51 px
		// scaled by scale.
		progressBar.setY(
				(int)(405 * scaleY + 
				627 * scale + 51 * scale) 
				);
		
		// Get base path
		ExamConstants.currentAudioUrl = getFilesDir().toString();
		
		System.out.println("!!! extraPackage: " + ExamConstants.currentAudioUrl);
		
		System.out.println("!!! getDBGrade");
		// Reads the first BookGrade row. A Grade value that is not an integer makes parseInt
		// throw, and nothing here catches it.
		AppStorage dm_mLoginStorage = new AppStorage(7,
				FirstPageActivity.this, "LoginDB_8in1.sqlite");
		dm_mLoginStorage.openDatabase();
		Cursor cursorGrade = dm_mLoginStorage.queryAll("BookGrade");	
		
		ExamConstants.gradeLevel = 
				Integer.parseInt(cursorGrade.getString(cursorGrade.getColumnIndex("Grade")));
		
		// The grade is kept as a decimal string as well, for example 8 becomes "8", for the
		// book-list query in fetchBookList.
		ExamConstants.currentLabel = ExamConstants.gradeLevel + "";
		
		System.out.println("!!! BookGrade: " + ExamConstants.gradeLevel);
		
		cursorGrade.close();
		dm_mLoginStorage.close();
				
		// The zip checks below rely on currentAudioUrl having just been set to the internal files
		// directory.
		ExamConstants.isDownloading = true;
		System.out.println("!!! getExpansionFile()");
		// common VO
		if (isDownloadedFileValid("VO.zip", 255940272)) {
			System.out.println("!!! common VO Do exist");
			try {
				// The common zip alone decides isLoggedIn. If h0_2.v throws, interstitialAd
				// becomes null but isLoggedIn stays true.
				ExamConstants.isLoggedIn = true;
				ExamConstants.interstitialAd = h0_2.v(getBaseContext(), 0);
			} catch(Exception e) {
				e.printStackTrace();
				ExamConstants.interstitialAd = null;
			}

		} else {
			System.out.println("!!! common VO zip Not exist");
			ExamConstants.isLoggedIn = false;
			ExamConstants.interstitialAd = null;
		}
		
		System.out.println("!!! GlobalVar.expFile: " + ExamConstants.interstitialAd);
		
		System.out.println("!!! checkDownloadedLanguageZip");
		// English VO
		if (isDownloadedFileValid("VO_ENG.zip", 52648495)) {
			System.out.println("!!! Eng Do exist");
			try {
				// The English, Cantonese and Mandarin zips set isOnline, isRunning and
				// isSubmitted; the routing below checks them against partNumber 1, 2 and 3. If
				// h0_2.v throws, the flag stays true and the stored field keeps its old value.
				ExamConstants.isOnline = true;
				ExamConstants.bannerAd = h0_2.v(getBaseContext(), 1);
			} catch(Exception e) {
				e.printStackTrace();
			}
			
		} else {
			System.out.println("!!! Eng Not exist, firstPageActivity");
			ExamConstants.isOnline = false;
		}
		
		// Cantonese VO
		if (isDownloadedFileValid("VO_Cantonese.zip", 51491477)) {
			System.out.println("!!! Cantonese Do exist");
			try {
				ExamConstants.isRunning = true;
				ExamConstants.rewardedAd = h0_2.v(getBaseContext(), 2);
			} catch(Exception e) {
				e.printStackTrace();
			}
			
		} else {
			System.out.println("!!! Cantonese Not exist, firstPageActivity");
			ExamConstants.isRunning = false;
		}
	
		// Mandarin VO
		if (isDownloadedFileValid("VO_Mandarin.zip", 52140838)) {
			System.out.println("!!! Mandarin Do exist");
			try {
				ExamConstants.isSubmitted = true;
				ExamConstants.nativeAd = h0_2.v(getBaseContext(), 3);
			} catch(Exception e) {
				e.printStackTrace();
			}
			
		} else {
			System.out.println("!!! Mandarin Not exist, firstPageActivity");
			ExamConstants.isSubmitted = false;
		}
		
		textView.setText(R.string.welcome);
		
		if (!ExamConstants.isDownloading) {
			finish();
		}
		
		// execute() uses AsyncTask's serial executor, unlike the two pool tasks above; callback id
		// 28 identifies this timer to CallbackHandler.
		CallbackHandler waitingCall = new CallbackHandler(28, this);
		WaitingTimerTask waiting = new WaitingTimerTask();
		waiting.callback = waitingCall;
		waiting.execute();
		
		// Logs a content-view event that carries the grade read from BookGrade.
		AnalyticsTracker logger = AnalyticsTracker.getInstance(this);
		int myLevel = ExamConstants.gradeLevel;
		Bundle parameters = new Bundle();
		parameters.putString("fb_content_id", "Samplebook_ABRSM_7a");
		parameters.putString("fb_content",	"AppLaunchStartPage");
		parameters.putString("fb_description", "App Launch Start Page - View");
		parameters.putInt("Grade", myLevel);
		logger.logEvent(parameters, "fb_mobile_content_view");
		
		
		// On API 27 and below, a notched screen loses the status bar height from the usable
		// height; for example, 2280 px with an 80 px bar gives 2200 px.
		if (Build.VERSION.SDK_INT <=27) {
			System.out.println("!!! hasNotchInScreen: " + ScaledActivity.hasNotch(this));

			if (ScaledActivity.hasNotch(this) == true) {
				
				int resourceId = getResources().
						getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                	statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                }
                

                ScaledActivity.setScreenParams(Device_Height - statusBarHeight);
    			
			}
		}
		
		System.out.println("!!! hasNotchOPPO: " + ScaledActivity.hasHeteromorphicScreen(this));
		
		// This check runs at any API level. A reflection failure leaves level empty, and level is
		// only printed, so the height adjustment happens anyway.
		if (ScaledActivity.hasHeteromorphicScreen(this) == true) {
			String level = "";
    		Class<?> c;
			// Read the OPPO screen property through the hidden SystemProperties API
			try {
				c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                Object obje = c.newInstance(); 

                level = (String) get.invoke(obje,"ro.oppo.screen.heteromorphism");

            }
            catch(Throwable e){
            	
            }
			System.out.println("!!! getScreenValueOPPO(): " + level);
			int resourceId = getResources().
					getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
            	statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            	System.out.println("!!! statusBarHeight: " + statusBarHeight);
            }
            

            ScaledActivity.setScreenParams(Device_Height - statusBarHeight);
           
    		// Leaving full-screen mode keeps the status bar visible, which matches the status bar
    		// height just subtracted.
    		getWindow().                                                      
        	        clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().
	          addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}    
		
		// From API 28 the window attributes are copied, given a cutout mode, and written back; the
		// change takes effect only through setAttributes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			
			WindowUtils.applyCutoutMode(lp);
			
			getWindow().setAttributes(lp);
			
		}
		
		boolean existDB = getDatabasePath("LoginDB.sqlite").exists();
		// Until an auto-login removes the old file, a launch after its copy keeps the newer data.
		existDB = existDB && !getSharedPreferences("FirstPage", MODE_PRIVATE).getBoolean("oldDBCopied", false);
		
		System.out.println("!!! checkExistDB, existDB: " + existDB);
		
		// Runs once, on the first launch that finds LoginDB.sqlite. The Login table is emptied before the
		// copied row is inserted, so it holds a single account, and the stored grade becomes 8.
		if (existDB) {
			// The migrated account is always treated as grade 8, both in memory and in the
			// BookGrade update below.
			ExamConstants.gradeLevel = 8;
			AppStorage mGradeStorage = new AppStorage(7,
					this, "LoginDB.sqlite");
			mGradeStorage.openDatabase();
			// Reads the first Login row of the old database for the account fields copied below.
			Cursor cursorFrom6a = mGradeStorage.queryLogin();
			
			String tempLoginEmail = cursorFrom6a.getString(cursorFrom6a.getColumnIndex("LoginEmail"));
			String tempPassword = cursorFrom6a.getString(cursorFrom6a.getColumnIndex("Password"));
			String tempFirstName = cursorFrom6a.getString(cursorFrom6a.getColumnIndex("FirstName"));
			String tempLastName = cursorFrom6a.getString(cursorFrom6a.getColumnIndex("LastName"));
			String tempName = cursorFrom6a.getString(cursorFrom6a.getColumnIndex("Name"));
			String tempAC = cursorFrom6a.getString(cursorFrom6a.getColumnIndex("AccessCode"));
			String tempteacherEmail = cursorFrom6a.getString(cursorFrom6a.getColumnIndex("teacherEmail"));
			String tempteacherName = cursorFrom6a.getString(cursorFrom6a.getColumnIndex("teacherName"));
			
			cursorFrom6a.close();
			mGradeStorage.close();
			
			AppStorage loginDB_8in1Storage = new AppStorage(7,
					this, "LoginDB_8in1.sqlite");
			loginDB_8in1Storage.openDatabase();
			// Clearing first leaves the new Login table with exactly the copied row; the final
			// argument is passed as "1".
			loginDB_8in1Storage.clearTable("Login");
			loginDB_8in1Storage.insertLogin(tempLoginEmail, tempFirstName, tempLastName, tempName, tempPassword, tempAC, tempteacherEmail, tempteacherName, "1");
					

			loginDB_8in1Storage.close();
			
			AppStorage mGradeStorage8 = new AppStorage(7,
					this, "LoginDB_8in1.sqlite");
			mGradeStorage8.openDatabase();
			mGradeStorage8.updateColumn("BookGrade", "Grade","8");
			mGradeStorage8.close();
			
			AppStorage mStorage = new AppStorage(7,
					this, "LoginDB.sqlite");
			mStorage.openDatabase();

			// Any row titled book1, book2 or book3 sets its flag true whatever else the row holds;
			// no flag is set false here, so missing titles keep their earlier values.
			Cursor cursorBook = mStorage.queryAll("BookList");
			
			int count = cursorBook.getCount();
			for (int i=0; i<count; i++){
				// Check purchased status
				String bookTitle = cursorBook.getString(cursorBook.getColumnIndex("BookTitle"));
				
				if (bookTitle.equalsIgnoreCase("book1")) {
					ExamConstants.isStarted = true; 
				} else if (bookTitle.equalsIgnoreCase("book2")) {
					ExamConstants.isFinished = true;
				} else if (bookTitle.equalsIgnoreCase("book3")) {
					ExamConstants.isCorrectionMode = true;
				}
				cursorBook.moveToNext();
			}

			cursorBook.close();
			mStorage.close();
			
			AppStorage loginDB_8in1 = new AppStorage(7,
					this, "LoginDB_8in1.sqlite");
			loginDB_8in1.openDatabase();
			Cursor cursor = loginDB_8in1.queryBookList("8");
			// Each flag is written as "yes" or "no" for Book1 to Book3 under the grade string,
			// which here is "8".
			if (ExamConstants.isStarted == true) {
				LocalDataHelper.updateLocalPurchaseRecord(this, "Book1", Integer.toString(ExamConstants.gradeLevel), "yes");
			} else {
				LocalDataHelper.updateLocalPurchaseRecord(this, "Book1", Integer.toString(ExamConstants.gradeLevel), "no");
			}
			if (ExamConstants.isFinished == true) {
				LocalDataHelper.updateLocalPurchaseRecord(this, "Book2", Integer.toString(ExamConstants.gradeLevel), "yes");
			} else {
				LocalDataHelper.updateLocalPurchaseRecord(this, "Book2", Integer.toString(ExamConstants.gradeLevel), "no");
			}
			if (ExamConstants.isCorrectionMode == true) {
				LocalDataHelper.updateLocalPurchaseRecord(this, "Book3", Integer.toString(ExamConstants.gradeLevel), "yes");
			} else {
				LocalDataHelper.updateLocalPurchaseRecord(this, "Book3", Integer.toString(ExamConstants.gradeLevel), "no");
			}
			
			cursor.close();
			loginDB_8in1.close();
			
			// Copy the question scores from LoginDB.sqlite into LoginDB_8in1.sqlite
			AppStorage loginDBStorage8in1= new AppStorage(7,
					this,"LoginDB.sqlite");
			loginDBStorage8in1.openDatabase();
						
			AppStorage scoreDB_8in1Storage = new AppStorage(7,
					this, "LoginDB_8in1.sqlite");
			scoreDB_8in1Storage.openDatabase();
			
			cursor = loginDBStorage8in1.queryAll("QScore");
			
			// Copies exactly 48 score rows, row k of the old QScore going to index k in the new
			// one, and each Part column is written as a string. For example, PartA 5 in the first
			// row becomes updateQuestionScore(0, "QScore", "PartA", "5").
			for (int k=0; k<48; k++) {
			    
				int tempPartA = cursor.getInt(cursor.getColumnIndex("PartA"));
				int tempPartB = cursor.getInt(cursor.getColumnIndex("PartB"));
				int tempPartC = cursor.getInt(cursor.getColumnIndex("PartC"));
				int tempPartD = cursor.getInt(cursor.getColumnIndex("PartD"));
				int tempPartE = cursor.getInt(cursor.getColumnIndex("PartE"));
				int tempPartF = cursor.getInt(cursor.getColumnIndex("PartF"));
				
				scoreDB_8in1Storage.updateQuestionScore(
						k,
						"QScore",
						"PartA",
						tempPartA + "");
				
				scoreDB_8in1Storage.updateQuestionScore(
						k,
						"QScore",
						"PartB",
						tempPartB + "");
				
				scoreDB_8in1Storage.updateQuestionScore(
						k,
						"QScore",
						"PartC",
						tempPartC + "");
				
				scoreDB_8in1Storage.updateQuestionScore(
						k,
						"QScore",
						"PartD",
						tempPartD + "");
				
				scoreDB_8in1Storage.updateQuestionScore(
						k,
						"QScore",
						"PartE",
						tempPartE + "");
				
				scoreDB_8in1Storage.updateQuestionScore(
						k,
						"QScore",
						"PartF",
						tempPartF + "");
				
				cursor.moveToNext();
			}
			
			cursor.close();
			
			loginDBStorage8in1.close();
			scoreDB_8in1Storage.close();
			// Once this flag is saved, later launches skip the migration even while LoginDB.sqlite
			// still exists; apply() writes it in the background.
			getSharedPreferences("FirstPage", MODE_PRIVATE).edit().putBoolean("oldDBCopied", true).apply();
			
		}
		
		// check login 00
		System.out.println("!!! checkExistAc");
		// LoginEmail from the first Login row goes into selectedStyle and Password into
		// schoolName.
		AppStorage mStorage = new AppStorage(7,
				this, "LoginDB_8in1.sqlite");
		mStorage.openDatabase();
		SQLiteDatabase mDB = (SQLiteDatabase) mStorage.third;

		Cursor cursor = mDB.query("Login",
		        new String[] { "LoginEmail",
		                       "Password" }, 
		                       null, 
		                       null, null,
		                       null, null, null);

		if (cursor != null) {
		    cursor.moveToFirst();
		}

		String logininfo1stClm = cursor.getString(cursor.getColumnIndex("LoginEmail"));
		String logininfo2ndClm = cursor.getString(cursor.getColumnIndex("Password"));
		System.out.println("!!! Login 00: " + logininfo1stClm + " Password: ***");
		ExamConstants.selectedStyle = logininfo1stClm;
		ExamConstants.schoolName = logininfo2ndClm;
		cursor.close();
		mStorage.close();
		// && binds tighter than ||, so either column being non-empty sets voice mode; for example,
		// an empty email with password "x" gives true.
		if (logininfo1stClm!=null && logininfo1stClm.length() != 0 || logininfo2ndClm!=null && logininfo2ndClm.length() != 0) {
			ExamConstants.isVoiceMode = true;
		} else {
			ExamConstants.isVoiceMode = false;
		}

		System.out.println("!!! checkOnBoardingStatus");
		AppStorage mOBStorage = new AppStorage(7,
			this, "OnBoardingScreen.sqlite");

		mOBStorage.openDatabase();
		SQLiteDatabase mOBDB = (SQLiteDatabase) mOBStorage.third;

		Cursor mOBCursor = mOBDB.query("OnBoarding",
		        new String[] { "On_Boarding" }, 
		        null, 
		        null, null,
		        null, null, null);

		if (mOBCursor != null) {
		    mOBCursor.moveToFirst();
		}

		String tempOnBoarding = mOBCursor.getString(mOBCursor.getColumnIndex("On_Boarding"));
		System.out.println("!!! tempOnBoarding: " + tempOnBoarding);

		// Only the exact string "false" clears isPremium; "FALSE" or any other value sets it true.
		if (tempOnBoarding.equals("false")) {
			ExamConstants.isPremium = false;
		} else {
			ExamConstants.isPremium = true;
		}
		
		LocalDataHelper.loadSubscription(this);
		File SUBfile = getDatabasePath("Subscription.sqlite");
		System.out.println("!!! checkSubscriptionAssets: " + SUBfile.getPath());
		System.out.println("!!! Subscription.sqlite: " + SUBfile.exists());
		
		// Routing with stored credentials: a missing common zip, or a missing zip for the chosen
		// partNumber, opens ChooseLanguage_Login through startIntent. If isPremium is false, the
		// onboarding step is queued; otherwise the splash thread may start.
		if (ExamConstants.isVoiceMode) {
			Intent intent;
			
			if (ExamConstants.isLoggedIn==false) {
				System.out.println("!!! startAutoLogin/!commonVO Exist");
				
				// redirect to login with language package page
				context = getApplicationContext();
				intent = new Intent(context, ChooseLanguage_Login.class);
				startIntent(intent);
			} else if ((ExamConstants.partNumber==1 && !ExamConstants.isOnline)  || (ExamConstants.partNumber==2 && !ExamConstants.isRunning) || (ExamConstants.partNumber==3 && !ExamConstants.isSubmitted)) {
				System.out.println("!!! startAutoLogin/!languageVO Exist");
				// redirect to login with language package page
				context = getApplicationContext();
				intent = new Intent(context, ChooseLanguage_Login.class);
				startIntent(intent);
			} else if (ExamConstants.isPremium == false) {
				// A zero delay still defers the step until after onCreate returns, because it runs
				// from the handler's queue.
				handler.postDelayed(new ScreenStepTask(26, this), 0);
				
			} else {
				readyToEnter= true;
			}
		}
		// The splash thread starts when there are no stored credentials or every check passed; the
		// language and onboarding branches do not start it.
		if (readyToEnter || !ExamConstants.isVoiceMode) {
			splashThread = new StartupTask(this, 0);
			splashThread.start();
		}
	}

	/**
	 * The View parameter lets a layout bind this method as a click handler.
	 */
	public void forceUpdateRecirect(View v) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);

		// Set redirect url
		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.alrerio.abrsm8"));
		// Limiting the intent to one store package means startActivity throws
		// ActivityNotFoundException if that app is not installed.
		intent.setPackage("com.android.vending");

		// redirect to PlayStore to profile link of app
		startActivity(intent);

	}

}
