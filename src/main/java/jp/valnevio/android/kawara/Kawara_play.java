/*
 * Runs a SurfaceView whose own thread redraws every 350 ms according to a small state machine.
 * Callers move it out of STATE_INIT with doThrow; doRoll then turns a power and an acceleration
 * into one of 49 patterns and enters STATE_ROLL, and doInit returns from a result state. During a
 * roll each tick shows the next of 13 preloaded frames, vibrates and keeps the looping sound
 * going, and the pattern decides how many frames play and the random range for ran. The roll ends
 * in one of three result screens, each drawn from a Japanese or an English image according to the
 * default locale, and database_write stores ran as one row. Bitmaps are decoded in surfaceCreated
 * and recycled in surfaceDestroyed only after the loop thread has ended.
 */
package jp.valnevio.android.kawara;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Locale;
import java.util.Random;

/**
 * Serves as its own surface callback and as the Runnable of the draw thread, so state, count,
 * pattern and ran are written by doDraw on that thread and by doThrow, doRoll and doInit from
 * whichever thread calls them.
 */
public class Kawara_play extends SurfaceView implements SurfaceHolder.Callback, Runnable{
	// オブジェクト

	private Bitmap bgImage = null; // 基底
	/**
	 * Thirteen frames decoded in surfaceCreated; during STATE_ROLL the index drawn is count, and
	 * the longest patterns end on index 12.
	 */
	private Bitmap[] waretaImages = null; //アニメ用
	/**
	 * Screen for STATE_RESULT2 when the default locale is ja_JP; earthImage_en serves every other
	 * locale.
	 */
	private Bitmap earthImage = null;// アニメ用日本語
	private Bitmap earthImage_en = null;// アニメ用英語
	/**
	 * Screen for STATE_RESULT; resultImage_en is the one for locales other than ja_JP.
	 */
	private Bitmap resultImage = null;//ランク表示用日本語
	private Bitmap resultImage_en = null;//ランク表示用英訳
	/**
	 * Screen for STATE_RESULT3; hibiImage_en is the one for locales other than ja_JP.
	 */
	private Bitmap hibiImage = null;
	private Bitmap hibiImage_en = null;
	/**
	 * Frame index for the roll; a value of 0 also makes doDraw paint the background first.
	 */
	private int count=0;
	/**
	 * Holds one of the STATE_ constants; in STATE_INIT and STATE_THROW count is still 0, so only
	 * the background is drawn.
	 */
	private int state;
	/**
	 * doInit accepts any of the three result states, STATE_RESULT, STATE_RESULT2 and
	 * STATE_RESULT3.
	 */
	public static final int STATE_INIT=0;
	public static final int STATE_THROW=1;
	public static final int STATE_ROLL=2;
	public static final int STATE_RESULT=3;
	public static final int STATE_RESULT2=4;
	public static final int STATE_RESULT3=5;
	/**
	 * Set to 0 by doRoll and to a random value when a roll ends; the ranges of all patterns
	 * together cover 0 to 11000 without gaps, rising with the power band and falling with the
	 * acceleration band.
	 */
	int ran;
	/**
	 * The helper, database and values are created fresh on each database_write call.
	 */
	Kawara_top.MySQLiteOpenHelper hlpr;
	SQLiteDatabase mydb;
	ContentValues values;
	/**
	 * Created once in the constructor and released in onDetachedFromWindow; doRoll stops and
	 * prepares it again for each roll.
	 */
	MediaPlayer bgm;
	Vibrator vibrator;
	SharedPreferences sp;
	/**
	 * Both switches are read once in the constructor, defaulting to on, so a changed preference
	 * applies only to a Kawara_play created afterwards.
	 */
	boolean volume_on;
	boolean vib_on;
	Random rnd; //ランダム
	/**
	 * Null when no loop is running; surfaceCreated starts a thread only in that case.
	 */
	private Thread thread; //スレッド
	/**
	 * Whole-view rectangle that every bitmap is scaled into, taken from the view size when the
	 * surface is created.
	 */
	private Rect bgRect; //描画範囲
	private Paint paint;
	/**
	 * Ranges over 0 to 48, chosen by doRoll as the power band times 7 plus the acceleration band.
	 */
	private int pattern;
	/**
	 * Volatile, so the draw thread sees surfaceDestroyed clearing it.
	 */
	private volatile boolean runFlag; //実行フラグ

	private float speed;
	private int curve;
	/**
	 * Prepares only sound, vibration, preferences and paint; bitmaps and the thread wait for
	 * surfaceCreated, because drawing needs the surface.
	 */
	public Kawara_play(Context context){
		super(context);
		getHolder().addCallback(this);
		state=STATE_INIT;
		// MediaPlayer.create returns a player that is already prepared, so the first start needs
		// no prepare call.
		bgm = MediaPlayer.create(getContext(), R.raw.kawara);
		vibrator =(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		sp= PreferenceManager.getDefaultSharedPreferences(getContext());
		volume_on = sp.getBoolean("volume", true);
		vib_on = sp.getBoolean("vib", true);
		rnd=new Random();
		paint = new Paint();

	}


	/**
	 * Size changes are not acted on; bgRect keeps the size read in surfaceCreated.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		BitmapFactory.Options op = new BitmapFactory.Options();
		// With inJustDecodeBounds set, each decodeResource call returns null and only fills op's
		// size fields, each call overwriting the last, so this pass allocates no pixels.
		op.inJustDecodeBounds = true;

		// 画像サイズをとるだけとる
		BitmapFactory.decodeResource(getResources(),R.drawable.bg,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.result,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.result_en,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.hibi_earth,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.hibi_earth_en,op);

		BitmapFactory.decodeResource(getResources(),R.drawable.wareru_earth,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.wareru_earth_en,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.wareru_0,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.wareru_1,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.wareru_2,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.wareru_3,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.wareru_4,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.wareru_5,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.wareru_6,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.wareru_uo,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.wareru_7,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.wareru_8,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.wareru_mada,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.wareru_9,op);
		BitmapFactory.decodeResource(getResources(),R.drawable.wareru_10,op);


		// ARGB_4444 stores two bytes per pixel instead of the four of ARGB_8888, halving the
		// memory these full-view images take at the cost of color depth.
		op.inPreferredConfig = Bitmap.Config.ARGB_4444;
		// The same op is reused, so bounds-only mode must be switched off, or every decode below
		// would return null.
		op.inJustDecodeBounds = false;
		// 読み込み
		bgImage = BitmapFactory.decodeResource(getResources(),R.drawable.bg,op);
		resultImage= BitmapFactory.decodeResource(getResources(),R.drawable.result,op);
		resultImage_en= BitmapFactory.decodeResource(getResources(),R.drawable.result_en,op);
		hibiImage= BitmapFactory.decodeResource(getResources(),R.drawable.hibi_earth,op);
		hibiImage_en= BitmapFactory.decodeResource(getResources(),R.drawable.hibi_earth_en,op);
		earthImage= BitmapFactory.decodeResource(getResources(),R.drawable.wareru_earth,op);
		earthImage_en= BitmapFactory.decodeResource(getResources(),R.drawable.wareru_earth_en,op);
		// Array order is the frame order, and index 7 is wareru_uo and index 10 wareru_mada, so
		// from index 7 on the resource numbers and the indices differ; doDraw and surfaceDestroyed
		// address frames only by these indices.
		waretaImages =  new Bitmap[]{
				BitmapFactory.decodeResource(getResources(),R.drawable.wareru_0,op),
				BitmapFactory.decodeResource(getResources(),R.drawable.wareru_1,op),
				BitmapFactory.decodeResource(getResources(),R.drawable.wareru_2,op),
				BitmapFactory.decodeResource(getResources(),R.drawable.wareru_3,op),
				BitmapFactory.decodeResource(getResources(),R.drawable.wareru_4,op),
				BitmapFactory.decodeResource(getResources(),R.drawable.wareru_5,op),
				BitmapFactory.decodeResource(getResources(),R.drawable.wareru_6,op),
				BitmapFactory.decodeResource(getResources(),R.drawable.wareru_uo,op),
				BitmapFactory.decodeResource(getResources(),R.drawable.wareru_7,op),
				BitmapFactory.decodeResource(getResources(),R.drawable.wareru_8,op),
				BitmapFactory.decodeResource(getResources(),R.drawable.wareru_mada,op),
				BitmapFactory.decodeResource(getResources(),R.drawable.wareru_9,op),
				BitmapFactory.decodeResource(getResources(),R.drawable.wareru_10,op)};

		// 描画範囲
		bgRect = new Rect(0,0,getWidth(),getHeight());

		//スレッドが無い時
		if(thread == null){
			// Only one loop thread exists at a time; once surfaceDestroyed has joined and cleared
			// it, the next surfaceCreated starts a new one.
			thread = new Thread(this);
			// runFlag is set before start, so the new loop's first check passes.
			runFlag = true; //実行
			thread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing thread lets the next surfaceCreated start a fresh loop. The old loop leaves
		// once it sees runFlag false after its current sleep, and is waited for here, so it draws
		// no recycled image and no frame on a destroyed surface.
		runFlag = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		thread = null;
		// 画像の解放
		bgImage.recycle();
		resultImage.recycle();
		resultImage_en.recycle();
		hibiImage.recycle();
		hibiImage_en.recycle();
		earthImage_en.recycle();
		earthImage.recycle();

		// Like the single images above, all 13 frames are recycled; surfaceCreated builds a new
		// array from fresh decodes, so none of these objects is drawn again.
		waretaImages[0].recycle();
		waretaImages[1].recycle();
		waretaImages[2].recycle();
		waretaImages[3].recycle();
		waretaImages[4].recycle();
		waretaImages[5].recycle();
		waretaImages[6].recycle();
		waretaImages[7].recycle();
		waretaImages[8].recycle();
		waretaImages[9].recycle();
		waretaImages[10].recycle();
		waretaImages[11].recycle();
		waretaImages[12].recycle();

				// Twenty verbose lines, all tagged info with the same bgimage text, report
				// isRecycled in the order of recycling: the seven single images, then frames 0 to
				// 12.
				Log.v("info","bgimage="+bgImage.isRecycled());
				Log.v("info","bgimage="+resultImage.isRecycled());
				Log.v("info","bgimage="+resultImage_en.isRecycled());
				Log.v("info","bgimage="+hibiImage.isRecycled());
				Log.v("info","bgimage="+hibiImage_en.isRecycled());
				Log.v("info","bgimage="+earthImage_en.isRecycled());
				Log.v("info","bgimage="+earthImage.isRecycled());
				Log.v("info","bgimage="+waretaImages[0].isRecycled());
				Log.v("info","bgimage="+waretaImages[1].isRecycled());
				Log.v("info","bgimage="+waretaImages[2].isRecycled());
				Log.v("info","bgimage="+waretaImages[3].isRecycled());
				Log.v("info","bgimage="+waretaImages[4].isRecycled());
				Log.v("info","bgimage="+waretaImages[5].isRecycled());
				Log.v("info","bgimage="+waretaImages[6].isRecycled());
				Log.v("info","bgimage="+waretaImages[7].isRecycled());
				Log.v("info","bgimage="+waretaImages[8].isRecycled());
				Log.v("info","bgimage="+waretaImages[9].isRecycled());
				Log.v("info","bgimage="+waretaImages[10].isRecycled());
				Log.v("info","bgimage="+waretaImages[11].isRecycled());
				Log.v("info","bgimage="+waretaImages[12].isRecycled());
	}

	/**
	 * Draws one frame per call and advances the roll; every change of state out of STATE_ROLL
	 * happens here, on the draw thread.
	 */
	public void doDraw() { //runﾒｿｯﾄﾞから呼ばれる

		// The canvas stays locked until unlockCanvasAndPost at the end, so everything drawn in
		// between appears together.
		Canvas canvas = getHolder().lockCanvas(); // キャンバスをロック

		// count is reset in doRoll and doInit. So the background is painted in STATE_INIT and on a
		// roll's first tick, where frame 0 then covers it.
		if(count == 0){
			canvas.drawBitmap(bgImage, null,bgRect, paint); //初期背景
		}



		// Tick trace for pattern 3: with count at 0 the tick draws frame 0, count becomes 1, a 30
		// ms pulse fires and sound starts; on the next tick frame 1 is drawn, count becomes 2 and
		// the roll ends with ran between 15 and 19.
		if(state == STATE_ROLL) //投げられた状態
		{
			canvas.drawBitmap(waretaImages[count], null,bgRect, paint); //本流
			// Set on every roll tick; the track repeats until a result state stops it.
			bgm.setLooping(true);
			// Incremented before the switch, so each case tests how many frames have been drawn so
			// far.
			count+=1;

			// Cases run in seven bands of seven: patterns 0-6 play frames 0-1 with 30 ms pulses,
			// 7-13 frames 0-2 with 60 ms, 14-20 frames 0-3 with 90 ms, 21-27 up to frame 6 with
			// 120 ms, 28-34 up to frame 8 with 150 ms, 35-41 up to frame 10 with 180 ms, and 42-48
			// up to frame 12 with 400 ms.
			switch(pattern){

			case 0: if(count<=1)
			{
				vib_check(30);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				// nextInt(5) yields 0 to 4, so pattern 0 ends with ran between 30 and 34; each
				// later case in this band starts 5 lower, down to 0-4 for pattern 6.
				ran=rnd.nextInt(5)+30;
			}break;
			case 1: if(count <= 1){
				vib_check(30);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(5)+25;
			}break;
			case 2: if(count<=1)
			{
				vib_check(30);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(5)+20;
			}break;
			case 3:
				if(count <= 1)
				{
					vib_check(30);
					volume_check();
				}
				else
				{
					state = STATE_RESULT;
					ran=rnd.nextInt(5)+15;
				}
				break;
			case 4: if(count<=1)
			{
				vib_check(30);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(5)+10;
			}break;
			case 5: if(count<=1)
			{
				vib_check(30);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(5)+5;
			}break;
			case 6: if(count<=1)
			{
				vib_check(30);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(5)+0;
			}break;
			case 7: if(count<=2)
			{
				vib_check(60);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				// This band steps by 5, from 65-69 here down to 35-39 at pattern 13, just above
				// band 0.
				ran=rnd.nextInt(5)+65;
			}break;
			case 8: if(count<=2)
			{
				vib_check(60);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(5)+60;
			}break;
			case 9: if(count<=2)
			{
				vib_check(60);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(5)+55;
			}break;
			case 10: if(count<=2)
			{
				vib_check(60);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(5)+50;
			}break;
			case 11: if(count<=2)
			{
				vib_check(60);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(5)+45;
			}break;
			case 12: if(count<=2)
			{
				vib_check(60);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(5)+40;
			}break;
			case 13: if(count<=2)
			{
				vib_check(60);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(5)+35;
			}break;
			case 14: if(count<=3)
			{
				vib_check(90);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				// This band steps by 5, from 100-104 here down to 70-74 at pattern 20.
				ran=rnd.nextInt(5)+100;
			}break;
			case 15: if(count<=3)
			{
				vib_check(90);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(5)+95;
			}break;
			case 16: if(count<=3)
			{
				vib_check(90);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(5)+90;
			}break;
			case 17: if(count<=3)
			{
				vib_check(90);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(5)+85;
			}break;
			case 18: if(count<=3)
			{
				vib_check(90);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(5)+80;
			}break;
			case 19: if(count<=3)
			{
				vib_check(90);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(5)+75;
			}break;
			case 20: if(count<=3)
			{
				vib_check(90);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(5)+70;
			}break;
			case 21: if(count<=6){
				// When count reaches 6, frame 6 is drawn 70 times onto the same locked canvas,
				// each time with a 30 ms pulse and a sound check; only the final draw is posted,
				// so the repeats lengthen this tick, and their number is what differs within the
				// band, from 70 here down to 10 for pattern 27.
				if(count==6){
					for(int i=0;i<70;i++)
					{
						canvas.drawBitmap(waretaImages[6], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				// The 120 ms pulse fires on every tick of this band, including the tick that runs
				// the loop.
				vib_check(120);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				// nextInt(15) gives 15 values, so ranges step by 15: 195-209 here, down to 105-119
				// for pattern 27.
				ran=rnd.nextInt(15)+195;
			}break;
			case 22: if(count<=6){
				if(count==6){
					for(int i=0;i<60;i++)
					{
						canvas.drawBitmap(waretaImages[6], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(120);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(15)+180;
			}break;
			case 23: if(count<=6){
				if(count==6){
					for(int i=0;i<50;i++)
					{
						canvas.drawBitmap(waretaImages[6], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(120);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(15)+165;
			}break;
			case 24: if(count<=6){
				if(count==6){
					for(int i=0;i<40;i++)
					{
						canvas.drawBitmap(waretaImages[6], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(120);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(15)+150;
			}break;
			case 25: if(count<=6){
				if(count==6){
					for(int i=0;i<30;i++)
					{
						canvas.drawBitmap(waretaImages[6], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(120);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(15)+135;
			}break;
			case 26: if(count<=6){
				if(count==6){
					for(int i=0;i<20;i++)
					{
						canvas.drawBitmap(waretaImages[6], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(120);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(15)+120;
			}break;
			case 27: if(count<=6){
				if(count==6){
					for(int i=0;i<10;i++)
					{
						canvas.drawBitmap(waretaImages[6], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(120);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(15)+105;
			}break;
			case 28: if(count<=8){
				// The same hold as in the band above, on frame 8, repeated 140 times here and 10
				// fewer for each later pattern, down to 80 for pattern 34.
				if(count==8){
					for(int i=0;i<140;i++)
					{
						canvas.drawBitmap(waretaImages[8], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(150);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				// Ranges step by 20: 330-349 here, down to 210-229 for pattern 34.
				ran=rnd.nextInt(20)+330;
			}break;
			case 29: if(count<=8){
				if(count==8){
					for(int i=0;i<130;i++)
					{
						canvas.drawBitmap(waretaImages[8], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(150);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(20)+310;
			}break;
			case 30: if(count<=8){
				if(count==8){
					for(int i=0;i<120;i++)
					{
						canvas.drawBitmap(waretaImages[8], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(150);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(20)+290;
			}break;
			case 31: if(count<=8){
				if(count==8){
					for(int i=0;i<110;i++)
					{
						canvas.drawBitmap(waretaImages[8], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(150);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(20)+270;
			}break;
			case 32: if(count<=8){
				if(count==8){
					for(int i=0;i<100;i++)
					{
						canvas.drawBitmap(waretaImages[8], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(150);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(20)+250;
			}break;
			case 33: if(count<=8){
				if(count==8){
					for(int i=0;i<90;i++)
					{
						canvas.drawBitmap(waretaImages[8], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(150);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(20)+230;
			}break;
			case 34: if(count<=8){
				if(count==8){
					for(int i=0;i<80;i++)
					{
						canvas.drawBitmap(waretaImages[8], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(150);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(20)+210;
			}break;
			case 35: if(count<=10){
				// Frame 10 is held with 300 repeats here, then 200 for pattern 36, falling by 10
				// per pattern down to 150 for pattern 41.
				if(count==10){
					for(int i=0;i<300;i++)
					{
						canvas.drawBitmap(waretaImages[10], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(180);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				// Ranges step by 100: 950-1049 here, down to 350-449 for pattern 41.
				ran=rnd.nextInt(100)+950;
			}break;
			case 36: if(count<=10){
				if(count==10){
					for(int i=0;i<200;i++)
					{
						canvas.drawBitmap(waretaImages[10], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(180);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(100)+850;
			}break;
			case 37: if(count<=10){
				if(count==10){
					for(int i=0;i<190;i++)
					{
						canvas.drawBitmap(waretaImages[10], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(180);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(100)+750;
			}break;
			case 38: if(count<=10){
				if(count==10){
					for(int i=0;i<180;i++)
					{
						canvas.drawBitmap(waretaImages[10], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(180);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(100)+650;
			}break;
			case 39: if(count<=10){
				if(count==10){
					for(int i=0;i<170;i++)
					{
						canvas.drawBitmap(waretaImages[10], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(180);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(100)+550;
			}break;
			case 40: if(count<=10){
				if(count==10){
					for(int i=0;i<160;i++)
					{
						canvas.drawBitmap(waretaImages[10], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(180);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(100)+450;
			}break;
			case 41: if(count<=10){
				if(count==10){
					for(int i=0;i<150;i++)
					{
						canvas.drawBitmap(waretaImages[10], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(180);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(100)+350;
			}break;
			case 42: if(count<=12){
				if(count==12){
					// Frame 12 is held with 1000 repeats here, then 800, 700 and so on down to 300
					// for pattern 48.
					for(int i=0;i<1000;i++)
					{
						canvas.drawBitmap(waretaImages[12], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(400);
				volume_check();
			}
			else
			{
				// nextInt(4551) plus 6450 spans 6450 to 11000; only 10701 to 11000, 300 of the
				// 4551 values, lead to STATE_RESULT2, and every other value leads to
				// STATE_RESULT3.
				ran=rnd.nextInt(4551)+6450;
				if(ran>10700){
					state= STATE_RESULT2;
				}else{
					state = STATE_RESULT3;
				}
			}break;
			case 43: if(count<=12){
				if(count==12){
					for(int i=0;i<800;i++)
					{
						canvas.drawBitmap(waretaImages[12], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(400);
				volume_check();
			}
			else
			{
				// Patterns 43 and 44 always end in STATE_RESULT3, with ran between 3450 and 6449
				// here and between 2450 and 3449 for pattern 44.
				state = STATE_RESULT3;
				ran=rnd.nextInt(3000)+3450;
			}break;
			case 44: if(count<=12){
				if(count==12){
					for(int i=0;i<700;i++)
					{
						canvas.drawBitmap(waretaImages[12], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(400);
				volume_check();
			}
			else
			{
				state = STATE_RESULT3;
				ran=rnd.nextInt(1000)+2450;
			}break;
			case 45: if(count<=12){
				if(count==12){
					for(int i=0;i<600;i++)
					{
						canvas.drawBitmap(waretaImages[12], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(400);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				// From pattern 45 on the plain result screen is used again, with ran in 1950-2449
				// here, then 1550-1949, 1250-1549 and 1050-1249 for patterns 46 to 48.
				ran=rnd.nextInt(500)+1950;
			}break;
			case 46: if(count<=12){
				if(count==12){
					for(int i=0;i<500;i++)
					{
						canvas.drawBitmap(waretaImages[12], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(400);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(400)+1550;
			}break;
			case 47: if(count<=12){
				if(count==12){
					for(int i=0;i<400;i++)
					{
						canvas.drawBitmap(waretaImages[12], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(400);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(300)+1250;
			}break;
			case 48: if(count<=12){
				if(count==12){
					for(int i=0;i<300;i++)
					{
						canvas.drawBitmap(waretaImages[12], null,bgRect, paint);
						vib_check(30);
						volume_check();
					}
				}
				vib_check(400);
				volume_check();
			}
			else
			{
				state = STATE_RESULT;
				ran=rnd.nextInt(200)+1050;
			}break;
			}



		}else if(state == STATE_RESULT) //結果表示
		{
			// Only a default locale exactly equal to ja_JP selects the Japanese image; any other,
			// including Japanese with another region, gets the English one. bgm.stop runs on every
			// tick while the result is shown.
			if (Locale.JAPAN.equals(Locale.getDefault())) {
			canvas.drawBitmap(resultImage, null,bgRect, paint);
			bgm.stop();
			}
			else{
				canvas.drawBitmap(resultImage_en, null,bgRect, paint);
			bgm.stop();
			}
			// ran and pattern are logged on every tick that a result stays on screen, not just
			// once.
			Log.d("ran", String.valueOf(ran));
			Log.d("pattern", String.valueOf(pattern));
		}
		else if(state == STATE_RESULT2){
			if (Locale.JAPAN.equals(Locale.getDefault())) {
			canvas.drawBitmap(earthImage, null,bgRect, paint); //地球
			bgm.stop();
			}
			else
			{
				canvas.drawBitmap(earthImage_en, null,bgRect, paint); //地球
				bgm.stop();
			}

			Log.d("ran", String.valueOf(ran));
			Log.d("pattern", String.valueOf(pattern));
		}
		else if(state == STATE_RESULT3)
		{
			if (Locale.JAPAN.equals(Locale.getDefault())) {
			canvas.drawBitmap(hibiImage, null,bgRect, paint);
			bgm.stop();
			}
			else
			{
				canvas.drawBitmap(hibiImage_en, null,bgRect, paint);
				bgm.stop();
			}

			Log.d("ran", String.valueOf(ran));
			Log.d("pattern", String.valueOf(pattern));
		}


		// Posts everything drawn this tick and releases the canvas locked at the top of the
		// method.
		getHolder().unlockCanvasAndPost(canvas); // キャンバスをアンロック

	}

	/**
	 * Loops until surfaceDestroyed clears runFlag; with a 350 ms sleep after each draw, a roll of
	 * pattern 0 to 6 takes two ticks, about 0.7 s, and one of pattern 42 to 48 takes thirteen
	 * ticks plus the time of its hold loop.
	 */
	public void run() { // スレッド処理
		while(runFlag){
			doDraw(); //描画処理


			try {
				Thread.sleep(350L);
			} catch (InterruptedException e) {
				// An interrupt only cuts this sleep short; the loop goes on while runFlag is true.
				e.printStackTrace(); //ｴﾗｰ時に表示
			}
		}
	}

	/**
	 * Returns the STATE_ constant last written by either thread.
	 */
	public int getState(){
		return state;
	}

	/**
	 * Only STATE_INIT moves to STATE_THROW; a call in any other state, including a second call,
	 * changes nothing.
	 */
	public void doThrow(){
		if(state == STATE_INIT){
			state = STATE_THROW;
		}
	}

	/**
	 * Returns to STATE_INIT only from one of the three result states, so it cannot cut a roll
	 * short. count is reset so that the initial background is drawn again.
	 */
	public void doInit(){
		if(state == STATE_RESULT||state == STATE_RESULT2||state == STATE_RESULT3){
			count=0;
			state = STATE_INIT;
		}
	}

	/**
	 * The next doRoll prepares the player again before the roll starts it.
	 */
	public void stopSound(){
		bgm.stop();
	}

	/**
	 * Releases bgm. The surface, and with it the draw loop, is destroyed before the view leaves
	 * its window, so no tick uses the player after this.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		bgm.release();
	}

	/**
	 * Called on each roll tick; start on a player that is already playing keeps it playing, and
	 * while volume is off bgm is never started.
	 */
	void volume_check(){//音ONOFF
		if(volume_on == true)
		{
			bgm.start();
		}
	}

	/**
	 * msec, the length in milliseconds, is passed straight to Vibrator.vibrate.
	 */
	void vib_check(int msec){//バイブON OFF
		if(vib_on == true)
		{
			vibrator.vibrate(msec);
		}

	}

	/**
	 * Stores the current ran, so it belongs after a roll has ended; during a roll it would store
	 * 0, the value doRoll sets. Each call opens the database through a new helper, and finally
	 * closes it even if the insert throws.
	 */
	public void database_write(){
		hlpr = new Kawara_top.MySQLiteOpenHelper(getContext());
		values = new ContentValues();
		mydb = hlpr.getWritableDatabase();

		// Only the Lank column is set, to ran as an integer.
		values.put("Lank", ran);
		try{
			mydb.insert("k_table", null, values);
		}finally{
			mydb.close();
		}
	}

	//投げられた処理
	public void doRoll(float power, float acl_) {

		// Nothing happens unless doThrow has set STATE_THROW. pattern is the power band times 7
		// plus the acceleration band. Power splits at 25, 35, 40, 50, 55 and 60, acceleration at
		// 1, 2, 3, 5, 10 and 15, each bound exclusive. For example power 45 and acl_ 4 give power
		// band 3 and acceleration band 3, so pattern 24.
		if(state == STATE_THROW){
			// With count at 0, the first ROLL tick paints the background before frame 0.
			count=0; //ｶｳﾝﾄの初期化
			ran=0;
			// A result stops bgm, and a stopped player plays again only after prepare.
			bgm.stop();
			try {
				bgm.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.d("pwer222", String.valueOf(power));
			// Each band tests its bound with a strict less-than, so a value equal to a bound goes
			// to the higher band: power 25 with acl_ 1 gives pattern 8. A NaN fails every
			// comparison and lands in the top band, and negative values land in the lowest.
			if(power<25){
				if(acl_<1){
					pattern=0;
				}else if(acl_<2){
					pattern=1;
				}else if(acl_<3){
					pattern=2;
				}else if(acl_<5){
					pattern=3;
				}else if(acl_<10){
					pattern=4;
				}else if(acl_<15){
					pattern=5;
				}else{
					pattern=6;
				}
			}else if(power<35){
				if(acl_<1){
					pattern=7;
				}else if(acl_<2){
					pattern=8;
				}else if(acl_<3){
					pattern=9;
				}else if(acl_<5){
					pattern=10;
				}else if(acl_<10){
					pattern=11;
				}else if(acl_<15){
					pattern=12;
				}else{
					pattern=13;
				}
			}else if(power<40){
				if(acl_<1){
					pattern=14;
				}else if(acl_<2){
					pattern=15;
				}else if(acl_<3){
					pattern=16;
				}else if(acl_<5){
					pattern=17;
				}else if(acl_<10){
					pattern=18;
				}else if(acl_<15){
					pattern=19;
				}else{
					pattern=20;
				}
			}else if(power<50){
				if(acl_<1){
					pattern=21;
				}else if(acl_<2){
					pattern=22;
				}else if(acl_<3){
					pattern=23;
				}else if(acl_<5){
					pattern=24;
				}else if(acl_<10){
					pattern=25;
				}else if(acl_<15){
					pattern=26;
				}else{
					pattern=27;
				}
			}else if(power<55){
				if(acl_<1){
					pattern=28;
				}else if(acl_<2){
					pattern=29;
				}else if(acl_<3){
					pattern=30;
				}else if(acl_<5){
					pattern=31;
				}else if(acl_<10){
					pattern=32;
				}else if(acl_<15){
					pattern=33;
				}else{
					pattern=34;
				}
			}else if(power<60){
				if(acl_<1){
					pattern=35;
				}else if(acl_<2){
					pattern=36;
				}else if(acl_<3){
					pattern=37;
				}else if(acl_<5){
					pattern=38;
				}else if(acl_<10){
					pattern=39;
				}else if(acl_<15){
					pattern=40;
				}else{
					pattern=41;
				}
			}else{
				if(acl_<1){
					pattern=42;
				}else if(acl_<2){
					pattern=43;
				}else if(acl_<3){
					pattern=44;
				}else if(acl_<5){
					pattern=45;
				}else if(acl_<10){
					pattern=46;
				}else if(acl_<15){
					pattern=47;
				}else{
					pattern=48;
				}
			}

			// Set only after pattern is chosen, since the ROLL branch of doDraw reads pattern as
			// soon as it sees this state.
			state = STATE_ROLL; //状態変更

		}
	}




}
