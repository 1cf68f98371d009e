/*
 * Runs a coin pusher game on a SurfaceView. A worker thread, started in surfaceCreated, loops in
 * run(). Each pass turns key and touch input into medal insertions or menu taps, then calls
 * updateFrame, which steps the board and draws it. The board state lives in shared static tables
 * that medals pass through in this order: ShotMedals, GridTables11x6, CellTables12x3x6,
 * ShelfDrops, CellTables14x7x6, PayoutMedals. Prizes are pushed along the same way until they
 * fall. Everything is drawn into a fixed 250x280 bitmap, which is then scaled, zoomed and panned
 * onto the surface. A six-step phase counter, advanced once every three 120 ms ticks, decides what
 * each stage moves, sways or collects, and special medals start a three-reel slot whose wins add
 * to MedalMania2.medals.
 */
package com.rensario.android.medalmania2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

// ゲーム本体分

public final class MedalGameView extends SurfaceView implements
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
		SurfaceHolder.Callback, Runnable {

	//// ゲーム描画系

	private Thread gameThread;
	private SurfaceHolder surfaceHolder;

	/**
	 * Sprite sheet of 151x151 effect tiles that drawBackgroundColumn scatters over the board while
	 * the screen shakes.
	 */
	private Bitmap effectSheet;
	/**
	 * Main sheet. It holds the board art at (0,0)-(250,280), the foreground layer at
	 * (0,280)-(250,560), row bar frames from x 250, side button frames from x 438, 15x15 medal
	 * chips from (314,488) and digit glyphs at y 464.
	 */
	private Bitmap medalSheet;
	/**
	 * Reel symbol sheet read by drawReelTile. It has 58-pixel-wide columns spaced 59 px apart and
	 * one 36-pixel row per symbol.
	 */
	private Bitmap buttonSheet;
	/**
	 * Canvas over gameBitmap. Every draw helper in this class paints through it.
	 */
	private Canvas gameCanvas;
	/**
	 * Offscreen 250x280 board in board coordinates. updateFrame scales a window of it onto the
	 * surface. It is created once in run().
	 */
	private Bitmap gameBitmap;

	/**
	 * Static board art, copied from medalSheet in resetBoard. drawBackground blits it first on
	 * each board step to erase the previous one.
	 */
	private Bitmap backgroundBitmap;
	private Canvas backgroundCanvas;

	/**
	 * Copy of gameBitmap taken at the end of each board step. On the two ticks in between it is
	 * copied back, so drawing done on every tick, such as the reels, starts from the finished
	 * board instead of piling up.
	 */
	private Bitmap overlayBitmap;
	private Canvas overlayCanvas;

	/**
	 * Two prize sheets. Prizes.sheet picks one and toggles each time a prize is nudged, which
	 * gives a two-frame wobble.
	 */
	private Bitmap[] coinSheets;

	/**
	 * 0 until run() has built the bitmaps and reset the board, then 1 for the rest of the view's
	 * life, so the setup branch runs once.
	 */
	private int startupState;
	/**
	 * Set to 1 by the game thread while it is inside a setup or a step. It is volatile so that
	 * surfaceDestroyed, running on another thread, sees it change while it waits.
	 */
	private volatile int runningFlag;

	/**
	 * Board step in the six-step cycle 0..5. updateFrame advances it. It also picks the ShotMedals
	 * slot that the next insertion uses.
	 */
	private int phase;
	/**
	 * 1 means gameBitmap has new content for the surface. updateFrame posts it and clears the
	 * flag.
	 */
	private int drawPending;
	/**
	 * Counts ticks 0, 1, 2. The board only steps on 0, so it moves every third 120 ms tick.
	 */
	private int frameIndex;

	/**
	 * Ticks since the launcher last moved. Above 10 it resets and animStep moves one place.
	 */
	private int animTick;
	private int animDirection;
	/**
	 * Launcher position 0..3, swept 0,1,2,3,2,1,0,... It picks the spawn point, the lane and the
	 * side button frame.
	 */
	private int animStep;

	/**
	 * Row bar frame shown this step: 0,1,2,3,2,1 over phases 0..5, so the bar slides out and back.
	 */
	private int currentLane;

	/**
	 * Set by a touch down or move while playing, so that the next release counts as exactly one
	 * insertion.
	 */
	private int pendingTouchFlag;

	private int viewWidth;
	private int viewHeight;
	/**
	 * Top-left corner of the board on the surface, in screen pixels. It is also the origin of the
	 * message box and is used to map taps back to board coordinates.
	 */
	private int drawOffsetX;
	private int drawOffsetY;
	/**
	 * Frames left to show the message box over the surface. It counts down once per posted frame.
	 */
	private int messageTimer;
	/**
	 * 0 means out of medals (set in run). 1 and 2 are the two shake results set in moveBonusGrid.
	 * The value selects which resource strings are drawn.
	 */
	private int messageKind;
	/**
	 * Last key pressed. It is -1 after a release and -999 once run() has consumed it. The center
	 * and down D-pad keys insert a medal.
	 */
	private int lastKeyCode;
	/**
	 * Touch state: 0 down, 1 up or cancel, 2 move, -999 none. It is not cleared after handling, so
	 * handleTap sees the same value on every loop pass until the next event.
	 */
	private int touchAction;
	private int touchX;
	private int touchY;

	//// タイマー系

	private int flashTimer;
	/**
	 * Board steps left to scatter effect tiles. Prizes and slot wins set it, and bigger wins set
	 * more steps.
	 */
	private int shakeTimer;
	/**
	 * Owning activity. The constructor casts the view's context to it, and run() and handleTap
	 * post work through its runOnUi.
	 */
	MedalMania2 game;
	/**
	 * Wall-clock time in ms after which updateFrame runs its next tick.
	 */
	private long nextFrameTime;

	/**
	 * Handler created with the view. run() posts StartModeRunnable on it 5 seconds after the first
	 * reset.
	 */
	private Handler handler;
	/**
	 * StartModeRunnable posted by run() after setup.
	 */
	private Runnable resetTask;

	//// 横幅縦幅系

	private float densityScale;
	/**
	 * Screen pixels per board pixel at zoom 1. surfaceChanged sets it from the view size and
	 * clamps it to 0.75..3.5.
	 */
	private float baseScale;

	//// 作業変数

	private Rect srcRect;
	private Rect dstRect;
	/**
	 * Source rect covering a whole 79x48 zoom button image.
	 */
	private Rect zoomSrcRect;
	private Rect scaledDstRect;
	/**
	 * Left zoom button on screen. It is drawn with zoomDownButtons and, while held, lowers
	 * zoomScale by 0.1 per tick.
	 */
	private Rect zoomInRect;
	/**
	 * Right zoom button on screen. It is drawn with zoomUpButtons and, while held, raises
	 * zoomScale.
	 */
	private Rect zoomOutRect;
	/**
	 * Hit areas for the two zoom buttons, tested on touch down. surfaceChanged gives them the same
	 * bounds as zoomInRect and zoomOutRect.
	 */
	private Rect zoomInHit;
	private Rect zoomOutHit;
	/**
	 * The whole 250x280 board in bitmap coordinates. It is the source and destination for the
	 * full-board copies.
	 */
	private Rect fullRect;
	/**
	 * Lower half of medalSheet, drawn over fullRect as the foreground layer.
	 */
	private Rect lowerRect;
	private RectF textRect;
	/**
	 * Button images indexed 0 disabled, 1 normal, 2 pressed.
	 */
	private Bitmap[] zoomDownButtons;
	private Bitmap[] zoomUpButtons;
	/**
	 * baseScale times zoomScale for the last posted frame. handleTap divides tap positions by it.
	 */
	private float canvasScale;
	/**
	 * Upper bound for zoomScale. It is used by the zoom buttons and by the pinch.
	 */
	private float maxZoom;
	/**
	 * User zoom from a pinch or the zoom buttons. Both paths keep it between 1 and maxZoom.
	 */
	private float zoomScale;
	private int zoomDownPressed;
	private int zoomUpPressed;
	/**
	 * Ticks left to show the zoom buttons. A long press or a pinch sets 40, and holding a button
	 * keeps it at 30.
	 */
	private int zoomButtonTimer;
	/**
	 * Half of the extra width and height the zoom adds over zoom 1. It is used to center the
	 * zoomed view.
	 */
	private int panOffsetX;
	private int panOffsetY;
	/**
	 * Pan offset accumulated by onScroll. updateFrame clamps it so the view stays over the board.
	 */
	private int panLimitX;
	private int panLimitY;

	/**
	 * Hit boxes of the five menu labels in board coordinates. Each is set the first time that
	 * label is drawn.
	 */
	private Rect[] labelRects;
	/**
	 * 1 while the finger is over that label. handleTap sets it and drawMenuLabel colors the label
	 * red from it.
	 */
	private int[] labelHighlight;
	/**
	 * Frames a label has been drawn highlighted, capped at 5. A release only acts on a label whose
	 * count is above 0, so the label must have been shown highlighted first.
	 */
	private int[] labelBlink;

	/**
	 * Six rising number popups. Slots 0..3 belong to the four prizes, 4 to the payout count and 5
	 * to slot wins. Each timer runs for 10 board steps.
	 */
	private int[] popupTimers;
	/**
	 * Value shown by each popup. Positive values use popupColors, negative values red, and 0 is
	 * not drawn.
	 */
	private long[] popupValues;

	/**
	 * Symbol strips of the three reels, 11 entries each. Reel positions 3..18 read entries pos/2-1
	 * to pos/2+1, which all fall inside 0..10.
	 */
	private final int[] reelSymbolsA = { 1, 4, 3, 2, 1, 5, 4, 0, 1, 4, 3 };
	private final int[] reelSymbolsB = { 2, 0, 4, 1, 3, 5, 0, 4, 2, 0, 4 };
	private final int[] reelSymbolsC = { 5, 4, 0, 3, 0, 2, 1, 0, 5, 4, 0 };

	/**
	 * Spawn point of an inserted medal, indexed by the launcher position animStep.
	 */
	private final int[] spawnXs = { 90, 120, 150, 175 };
	private final int[] spawnYs = { 40, 44, 50, 55 };

	/**
	 * Showcase captions for menuColumn 0..16. Entries 0..10 spell out medalValues, 11 is the
	 * special chip and 12..16 the reel symbols.
	 */
	private final String[] medalNames = { "1000", "500", "100", "50", "2000",
			"2000", "2000", "2000", "-5000", "3000", "4000", "1", "50",
			"500", "1000", "5000", "JackPot" };

	/**
	 * Medal change for each prize kind, indexed by Prizes.kind. Kind 8 is -5000 and flashes the
	 * screen instead of shaking it.
	 */
	private final int[] medalValues = { 1000, 500, 100, 50, 2000, 2000,
			2000, 2000, -5000, 3000, 4000 };

	/**
	 * Lane x of a medal on the launcher, indexed by ShotMedals.lane.
	 */
	private final int[] laneXs = { 58, 103, 148, 178 };

	/**
	 * Popup color for each popup slot when the value is positive.
	 */
	private final int[] popupColors = { 0xff0000ff, 0xff00ffff, 0xff888888,
			0xff00ff00, 0xffffff00, 0xffffffff };

	/**
	 * 0 while the attract screen and menu are shown, 1 once START is tapped and play begins. It
	 * also gates the slot.
	 */
	private int menuActive;

	/**
	 * Showcase animation. menuRow slides the shown item across in 15 steps, and menuColumn picks
	 * which medalNames entry is shown.
	 */
	private int menuRow;
	private int menuColumn;
	/**
	 * 0 shows the showcase. A release sets it to 1, then it counts up each board step, and above
	 * 30 it returns to 0. The menu labels are shown while it is above 0.
	 */
	private int menuState;
	/**
	 * Reel positions in half-symbol steps. They count down and wrap from 2 to 18, so they stay
	 * within 3..18.
	 */
	private int reelPosA;
	private int reelPosB;
	private int reelPosC;
	/**
	 * Slot stage: 0 idle, 1 slide in, 2 free spin, 3..5 stopping reels A, B and C, 6..19 blink and
	 * pay, 20 and up slide out.
	 */
	private int reelState;
	/**
	 * Vertical offset added to the reels' base y of 150. 0 means fully in view.
	 */
	private int reelOffset;
	/**
	 * Ticks all reels spin before reel A may stop.
	 */
	private int reelHoldCounter;
	/**
	 * Ticks each reel must still turn after its turn to stop arrives.
	 */
	private int reelSpinCountA;
	private int reelSpinCountB;
	private int reelSpinCountC;
	/**
	 * 1 once that reel has stopped, which draws its center tile from the second sheet column.
	 * During a win blink it toggles each tick.
	 */
	private int reelStopA;
	private int reelStopB;
	private int reelStopC;
	/**
	 * Win decided when the slot starts: 0 none, 1..5 rising payouts. The reels are steered to stop
	 * on it.
	 */
	private int jackpotKind;

	private Paint fillPaint;
	private Paint textPaint;
	private Paint strokePaint;

	/**
	 * Prize indexes sorted by y, so prizes lower on the board draw on top. orderKeys holds the
	 * sort keys.
	 */
	private int[] orderIndex;
	private int[] orderKeys;

	private GestureDetector gestureDetector;
	/**
	 * Scratch array for Matrix.getValues. Entry 0 is the x scale.
	 */
	private float[] matrixValues;
	private Matrix savedMatrix;
	private Matrix currentMatrix;
	private PointF touchStart;
	private PointF touchMid;
	/**
	 * 0 idle, 1 one finger down, 2 pinching.
	 */
	private int touchMode;
	/**
	 * Finger spacing when the pinch started. It is the divisor for the zoom ratio.
	 */
	private float startDistance;

	//// コンストラクタ

	@SuppressWarnings("deprecation")
	public MedalGameView(Context context) {
		super(context);

		//// ゲーム描画系

		this.gameThread = null;
		this.game = null;
		this.gameCanvas = null;
		this.gameBitmap = null;

		this.backgroundCanvas = null;
		this.backgroundBitmap = null;

		this.overlayCanvas = null;
		this.overlayBitmap = null;

		//// 画像チップ系

		this.effectSheet = null;
		this.medalSheet = null;
		this.buttonSheet = null;
		this.coinSheets = new Bitmap[2];

		//// タイマー系

		this.nextFrameTime = 0;
		this.handler = new Handler();

		//// 縦横幅系

		this.densityScale = 1.0f;
		this.baseScale = 1.0f;

		//// 作業変数

		this.srcRect = null;
		this.dstRect = null;
		this.scaledDstRect = null;
		this.canvasScale = 1.0f;
		this.maxZoom = 5.0f;

		// The context must be a MedalMania2. Any other type throws ClassCastException here.
		this.game = (MedalMania2) context;

		this.labelRects = new Rect[5];
		this.labelHighlight = new int[5];
		this.labelBlink = new int[5];
		this.reelSpinCountA = 0;
		this.reelSpinCountB = 0;
		this.reelSpinCountC = 0;
		this.jackpotKind = 0;
		this.reelOffset = 150;
		this.menuState = 0;
		this.shakeTimer = 0;
		this.flashTimer = 0;
		this.fillPaint = new Paint();
		this.textPaint = new Paint();
		this.strokePaint = new Paint();
		// The board is a fixed 250x280 bitmap. lowerRect picks the region of the same size just
		// below it on medalSheet.
		this.fullRect = new Rect(0, 0, 250, 280);
		this.lowerRect = new Rect(0, 280, 250, 560);

		this.orderIndex = new int[4];
		this.orderKeys = new int[4];

		// -999 marks that no key or touch is pending.
		this.lastKeyCode = -999;
		this.touchAction = -999;

		this.startupState = 0;

		this.viewWidth = 200;
		this.viewHeight = 200;
		// Starts from the display density. surfaceChanged overwrites both scales once the view
		// size is known.
		this.densityScale = context.getResources().getDisplayMetrics().density;
		this.baseScale = this.densityScale;
		this.popupTimers = new int[6];
		this.popupValues = new long[6];
		for (int k = 0; k < 6; k++)
		{
			this.popupTimers[k] = 0;
			this.popupValues[k] = 0;
		}
		this.pendingTouchFlag = 0;
		this.menuActive = 0;
		this.menuRow = 0;
		this.menuColumn = 0;
		this.shakeTimer = 0;
		this.flashTimer = 0;
		this.reelPosA = 3;
		this.reelPosB = 3;
		this.reelPosC = 3;
		this.reelState = 0;
		this.reelOffset = 150;
		this.reelHoldCounter = 0;
		this.reelSpinCountA = 0;
		this.reelSpinCountB = 0;
		this.reelSpinCountC = 0;
		this.jackpotKind = 0;
		for (int k = 0; k < 5; k++)
		{
			this.labelRects[k] = null;
			this.labelHighlight[k] = 0;
			this.labelBlink[k] = 0;
		}
		this.menuState = 0;
		// Routes long presses and scrolls from onTouchEvent to this view's listener methods.
		this.gestureDetector = new GestureDetector(context, this);
		this.matrixValues = new float[9];
		this.savedMatrix = new Matrix();
		this.currentMatrix = new Matrix();
		this.touchStart = new PointF();
		this.touchMid = new PointF();
		this.touchMode = 0;
		this.startDistance = 1.0f;
		this.zoomScale = 1.0f;
		this.zoomDownButtons = new Bitmap[3];
		this.zoomUpButtons = new Bitmap[3];
		this.zoomDownPressed = 0;
		this.zoomUpPressed = 0;
		this.zoomButtonTimer = 0;
		this.panOffsetX = 0;
		this.panOffsetY = 0;
		this.panLimitX = 0;
		this.panLimitY = 0;

		//// コンストラクタ系

		this.surfaceHolder = getHolder();
		// Registers for surface callbacks, which start and stop the game thread.
		this.surfaceHolder.addCallback(this);
		this.surfaceHolder.setFixedSize(getWidth(), getHeight());

	}

	/**
	 * 2本の指の間の距離（1本なら0）
	 */
	private static float pointerDistance(MotionEvent event) {
		float distance;
		// Pointer indexes 0 and 1 are the first two fingers. With one finger the result is 0,
		// which is below the 30-pixel pinch threshold.
		if (event.getPointerCount() > 1) {
			float dx = event.getX(1) - event.getX(0);
			float dy = event.getY(1) - event.getY(0);
			distance = FloatMath.sqrt(dx * dx + dy * dy);
		} else {
			distance = 0.0f;
		}
		return distance;
	}

	/**
	 * low 以上 high 以下の乱数
	 */
	private static int randomInRange(int low, int high) {
		// Inclusive range: (0,100) draws over diff 101 values, so a check like < 5 passes for 5 of
		// 101 values, and == 5 on (0,6) for 1 of 7. An empty or inverted range returns low.
		int diff = high - low + 1;
		if (diff <= 0) {
			return low;
		}
		return GameRandom.nextInt(diff) + low;
	}

	/**
	 * ボタンに重なったか
	 */
	private static int isInside(int x, int y, Rect rect) {
		// Left and top edges are exclusive, right and bottom inclusive. The result is 1 or 0
		// rather than a boolean.
		if (y > rect.top && y <= rect.bottom
				&& x > rect.left && x <= rect.right) {
			return 1;
		}
		return 0;
	}

	/**
	 * 場のリセット
	 */
	private void resetBoard() {
		//// ループ状態リセット

		this.phase = 0;
		this.frameIndex = 0;
		this.drawPending = 0;
		MedalMania2.shakeFlag = 0;

		this.animTick = 0;
		this.animDirection = 0;
		this.animStep = 0;
		this.currentLane = 0;

		// Clears every shared table before the random fill. The tables are static, so anything
		// left from an earlier board would otherwise still be drawn.
		for (int i = 0; i < 6; i++) {
			ShotMedals.state[i] = 0;
			ShotMedals.lane[i] = 0;
			ShotMedals.special[i] = 0;
		}
		for (int i = 0; i < 11; i++) {
			for (int j = 0; j < 6; j++) {
				GridTables11x6.placed[i][j] = 0;
				GridTables11x6.special[i][j] = 0;
			}
		}
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 3; j++) {
				for (int k = 0; k < 6; k++) {
					CellTables12x3x6.placed[i][j][k] = 0;
					CellTables12x3x6.offEdge[i][j][k] = 0;
					CellTables12x3x6.moveRight[i][j][k] = 0;
					CellTables12x3x6.moveLeft[i][j][k] = 0;
					CellTables12x3x6.falling[i][j][k] = 0;
					CellTables12x3x6.special[i][j][k] = 0;
				}
			}
		}

		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 6; j++) {
				ShelfDrops.active[i][j] = 0;
				ShelfDrops.special[i][j] = 0;
			}
		}
		for (int i = 0; i < 14; i++) {
			for (int j = 0; j < 7; j++) {
				for (int k = 0; k < 6; k++) {
					CellTables14x7x6.placed[i][j][k] = 0;
					CellTables14x7x6.offEdge[i][j][k] = 0;
					CellTables14x7x6.moveRight[i][j][k] = 0;
					CellTables14x7x6.moveLeft[i][j][k] = 0;
					CellTables14x7x6.falling[i][j][k] = 0;
					CellTables14x7x6.special[i][j][k] = 0;
				}
			}
		}
		for (int i = 0; i < 14; i++) {
			for (int j = 0; j < 6; j++) {
				PayoutMedals.active[i][j] = 0;
				PayoutMedals.special[i][j] = 0;
			}
		}
		for (int i = 0; i < 4; i++) {
			Prizes.present[i] = 0;
			Prizes.falling[i] = 0;
		}

		//// 全メダル台クリア状態に
		for (int i = 0; i < 12; i++)// ３段のメダル台
		{
			for (int j = 0; j < 3; j++) {
				for (int k = 0; k < 6; k++) {
					CellTables12x3x6.placed[i][j][k] = 0;// メダル台ないよ
					CellTables12x3x6.offEdge[i][j][k] = 0;
					CellTables12x3x6.moveRight[i][j][k] = 0;// 右へ移動
					CellTables12x3x6.moveLeft[i][j][k] = 0;// 左へ移動
					CellTables12x3x6.falling[i][j][k] = 0;
					// Each upper cell's special flag is seeded here with a 5-in-101 chance. Cells
					// that receive medals below have it redrawn at 2 in 101.
					if (randomInRange(0, 100) < 5) {
						CellTables12x3x6.special[i][j][k] = 1;
					} else {
						CellTables12x3x6.special[i][j][k] = 0;
					}
				}
			}
		}

		// メダル台生成
		for (int i = 0; i < 11; i++) {
			// Levels 0 and 1 of the upper shelf: each of the 11 columns has a 70-in-101 chance of
			// holding a stack of 1 or 2 medals.
			for (int j = 0; j < 2; j++) {
				if (randomInRange(0, 100) < 70)// 7割の確率で存在
				{
					int count = randomInRange(1, 2);
					for (int k = 0; k < count; k++) {
						CellTables12x3x6.placed[i][j][k] = 1;
						// Each medal sits 0..5 px right of its column's base x, and each medal
						// higher in the stack sits 2 px higher. For example, column 3, level 0,
						// slot 1 gets x 88..93 and y 74.
						int position = randomInRange(0, 5);
						if (j == 0) {
							CellTables12x3x6.posX[i][j][k] = 43 + i * 15
									+ position;
							CellTables12x3x6.posY[i][j][k] = 76 - k * 2;
						} else {
							CellTables12x3x6.posX[i][j][k] = 38 + i * 16
									+ position;
							CellTables12x3x6.posY[i][j][k] = 82 - k * 2;
						}

						if (randomInRange(0, 100) < 2)
						{
							CellTables12x3x6.special[i][j][k] = 1;
						} else {
							CellTables12x3x6.special[i][j][k] = 0;
						}
					}
				}
			}
		}
		// 3段目
		for (int i = 0; i < 12; i++) {
			// The bottom level 2 uses all 12 columns, with a 90-in-101 chance of 1..5 medals.
			if (randomInRange(0, 100) < 90) {
				int count = randomInRange(1, 5);
				for (int j = 0; j < count; j++) {
					CellTables12x3x6.placed[i][2][j] = 1;// 存在
					int position = randomInRange(0, 5);
					CellTables12x3x6.posX[i][2][j] = 35 + i * 15 + position;
					CellTables12x3x6.posY[i][2][j] = 89 - j * 2;

					if (randomInRange(0, 100) < 2)
					{
						CellTables12x3x6.special[i][2][j] = 1;
					} else {
						CellTables12x3x6.special[i][2][j] = 0;
					}

				}
			}
		}

		// CellTables14x7x6
		for (int i = 0; i < 14; i++) {
			for (int j = 0; j < 7; j++) {
				for (int k = 0; k < 6; k++) {
					CellTables14x7x6.placed[i][j][k] = 0;// メダル台ないよ
					CellTables14x7x6.offEdge[i][j][k] = 0;
					CellTables14x7x6.moveRight[i][j][k] = 0;// 右へ移動
					CellTables14x7x6.moveLeft[i][j][k] = 0;// 左へ移動
					CellTables14x7x6.falling[i][j][k] = 0;
					CellTables14x7x6.special[i][j][k] = 0;
				}
			}
		}

		// 1層目
		for (int i = 0; i < 12; i++) {
			// Lower shelf: levels 0 and 1 use 12 and 13 columns, and levels 2..6 use all 14. Each
			// level has its own base x, base y and stack size.
			if (randomInRange(0, 100) < 70) {
				int count = randomInRange(1, 3);
				for (int j = 0; j < count; j++) {
					CellTables14x7x6.placed[i][0][j] = 1;// 存在
					int position = randomInRange(0, 5);
					CellTables14x7x6.posX[i][0][j] = 30 + i * 16 + position;
					CellTables14x7x6.posY[i][0][j] = 137 - j * 2;
					if (randomInRange(0, 100) < 2)
					{
						CellTables14x7x6.special[i][0][j] = 1;
					} else {
						CellTables14x7x6.special[i][0][j] = 0;
					}
				}
			}
		}
		// 2層目
		for (int i = 0; i < 13; i++) {
			if (randomInRange(0, 100) < 70) {
				int count = randomInRange(1, 4);
				for (int j = 0; j < count; j++) {
					CellTables14x7x6.placed[i][1][j] = 1;// 存在
					int position = randomInRange(0, 5);
					CellTables14x7x6.posX[i][1][j] = 27 + i * 15 + position;
					CellTables14x7x6.posY[i][1][j] = 146 - j * 2;
					if (randomInRange(0, 100) < 2)
					{
						CellTables14x7x6.special[i][1][j] = 1;
					} else {
						CellTables14x7x6.special[i][1][j] = 0;
					}

				}
			}
		}
		// 3層目以降
		for (int i = 0; i < 14; i++) {
			for (int j = 2; j < 7; j++) {
				// Levels 2..6 each get a 60-in-101 chance of a 1..5 medal stack. The base y goes
				// 155, 165, 175, 185, 195 by level.
				if (randomInRange(0, 100) < 60) {
					int count = randomInRange(1, 5);
					for (int k = 0; k < count; k++) {
						CellTables14x7x6.placed[i][j][k] = 1;// 存在
						if (j == 2) {
							int position = randomInRange(0, 5);
							CellTables14x7x6.posX[i][j][k] = 20 + i * 15
									+ position;
							CellTables14x7x6.posY[i][j][k] = 155 - k * 2;
						} else if (j == 3) {
							int position = randomInRange(0, 5);
							CellTables14x7x6.posX[i][j][k] = 19 + i * 15
									+ position;
							CellTables14x7x6.posY[i][j][k] = 165 - k * 2;
						} else if (j == 4) {
							int position = randomInRange(0, 5);
							CellTables14x7x6.posX[i][j][k] = 20 + i * 15
									+ position;
							CellTables14x7x6.posY[i][j][k] = 175 - k * 2;
						} else if (j == 5) {
							int position = randomInRange(0, 5);
							CellTables14x7x6.posX[i][j][k] = 21 + i * 15
									+ position;
							CellTables14x7x6.posY[i][j][k] = 185 - k * 2;
						} else {
							int position = randomInRange(0, 5);
							CellTables14x7x6.posX[i][j][k] = 21 + i * 15
									+ position;
							CellTables14x7x6.posY[i][j][k] = 195 - k * 2;
						}

						if (randomInRange(0, 100) < 2)
						{
							CellTables14x7x6.special[i][j][k] = 1;
						} else {
							CellTables14x7x6.special[i][j][k] = 0;
						}

					}
				}
			}
		}

		// 4つの賞品
		for (int i = 0; i < 4; i++) {
			// All four prizes start present and at rest, on frame 0 of their sheet.
			Prizes.present[i] = 1;// 存在
			Prizes.falling[i] = 0;// おちているかどうか
			Prizes.sheet[i] = 0;
		}

		// Prize x is fixed per slot while y is random. A prize falls once pushes move its y past
		// 147, so these starts need about 13 to 48 nudges.
		Prizes.x[0] = 180;
		Prizes.x[1] = 5;
		Prizes.x[2] = 70;
		Prizes.x[3] = 150;
		Prizes.y[0] = randomInRange(105, 128);
		Prizes.y[1] = randomInRange(105, 130);
		Prizes.y[2] = randomInRange(100, 120);
		Prizes.y[3] = randomInRange(100, 135);

		// With prizeCount at 0, each prize is drawn 0..3 with a 1-in-7 chance, else 2 or 3. Prizes
		// 0, 2 or 3 may then become the -5000 kind 8, and prize 3 can reach 8..10 with a 1-in-51
		// chance.
		if (MedalMania2.prizeCount == 0) {
			for (int i = 0; i < 4; i++) {
				if (randomInRange(0, 6) == 5) {
					Prizes.kind[i] = randomInRange(0, 3);
				} else {
					Prizes.kind[i] = randomInRange(2, 3);
				}
			}

			if (randomInRange(0, 6) == 5) {
				Prizes.kind[0] = 8;
			}
			if (randomInRange(0, 6) == 5) {
				Prizes.kind[2] = 8;
			} else {
				if (randomInRange(0, 6) == 5) {
					Prizes.kind[3] = 8;
				} else {
					if (randomInRange(0, 50) == 6) {
						Prizes.kind[3] = randomInRange(8, 10);
					} else {
						Prizes.kind[3] = randomInRange(0, 3);
					}
				}
			}
		} else {
			// Otherwise prizeCount, which rises by one per prize won, is spent down by one per
			// reset, not below 0. In this table, prizes 2 and 3 reach kinds 8..10 with a 1-in-11
			// chance.
			MedalMania2.prizeCount = MedalMania2.prizeCount - 1;

			if (MedalMania2.prizeCount < 0) {
				MedalMania2.prizeCount = 0;
			}
			if (randomInRange(0, 6) == 5) {
				Prizes.kind[0] = 8;
			} else {
				Prizes.kind[0] = randomInRange(0, 3);
			}
			Prizes.kind[1] = randomInRange(0, 3);
			if (randomInRange(0, 6) == 5) {
				Prizes.kind[2] = 8;
			} else {
				if (randomInRange(0, 10) == 6) {
					Prizes.kind[2] = randomInRange(8, 10);
				} else {
					Prizes.kind[2] = randomInRange(2, 3);
				}
			}
			if (randomInRange(0, 6) == 5) {
				Prizes.kind[3] = 8;
			} else {
				if (randomInRange(0, 10) == 6) {
					Prizes.kind[3] = randomInRange(8, 10);
				} else {
					Prizes.kind[3] = randomInRange(2, 3);
				}
			}

			// At most one of prizes 2 and 3 keeps a kind above 8. If one has it, the other becomes
			// kind 8.
			if (Prizes.kind[2] > 8) {
				Prizes.kind[3] = 8;
			}
			if (Prizes.kind[3] > 8) {
				Prizes.kind[2] = 8;
			}
		}

		// メダルスコアのチェックサム
		if (MedalMania2.medalChecksum != MedalMania2.checksum(MedalMania2.medals)) {
			MedalMania2.medals = 0;
			MedalMania2.medalChecksum = MedalMania2.checksum(MedalMania2.medals);
		}

		//// 画像読み込み系

		BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled false keeps the sheets at their pixel size, so the fixed source rectangles used
		// below line up whatever the screen density.
		options.inScaled = false;

		Resources resources = getResources();

		this.effectSheet = BitmapFactory.decodeResource(resources,R.drawable.a00,options);
		this.medalSheet = BitmapFactory.decodeResource(resources,R.drawable.b00,options);
		this.buttonSheet = BitmapFactory.decodeResource(resources,R.drawable.b01,options);
		this.coinSheets[0] = BitmapFactory.decodeResource(resources,R.drawable.c00,options);
		this.coinSheets[1] = BitmapFactory.decodeResource(resources,R.drawable.c01,options);

		this.zoomDownButtons[0] = BitmapFactory.decodeResource(resources,
				R.drawable.btn_zoom_down_disabled, options);
		this.zoomDownButtons[1] = BitmapFactory.decodeResource(resources,
				R.drawable.btn_zoom_down_normal, options);
		this.zoomDownButtons[2] = BitmapFactory.decodeResource(resources,
				R.drawable.btn_zoom_down_pressed, options);

		this.zoomUpButtons[0] = BitmapFactory.decodeResource(resources,
				R.drawable.btn_zoom_up_disabled, options);
		this.zoomUpButtons[1] = BitmapFactory.decodeResource(resources,
				R.drawable.btn_zoom_up_normal, options);
		this.zoomUpButtons[2] = BitmapFactory.decodeResource(resources,
				R.drawable.btn_zoom_up_pressed, options);

		// run() creates gameBitmap before calling this, so on that path the first frame is drawn
		// at once and posted straight to the surface. It contains the board, row bar 0, the side
		// button, the foreground, the count and the menu tint.
		if(gameBitmap!=null)
		{
			//// メダル台の描画
			backgroundCanvas.drawBitmap(medalSheet,fullRect,fullRect,null);
			drawBackground();
			//// ボタンの状態を消しておく
			drawRowBar(0);
			drawSideButton(0,150,0);
			//// 賞品口部分再描画
			drawForeground();
			//// メダル数の表示
			drawScoreDigits(MedalMania2.medals, 48 * 2 + 1, 251, 0);

			this.fillPaint.setAntiAlias(true);
			this.fillPaint.setStyle(Paint.Style.FILL);
			this.fillPaint.setColor(Color.argb(220, 102, 51, 51));
			// Tints the whole board with the same translucent brown that updateFrame uses for the
			// menu screen.
			this.gameCanvas.drawRect(this.fullRect, this.fillPaint);

			Canvas localCanvas = this.surfaceHolder.lockCanvas();
			localCanvas.drawColor(Color.rgb(0x66, 0x33, 0x33));
			if(baseScale == 1.0f)
			{
				// Board size on screen at zoom 1 is (int)(100*baseScale)*250/100 wide. For
				// example, baseScale 2.0 gives 500 by 560.
				this.scaledDstRect = new Rect(this.drawOffsetX, this.drawOffsetY,this.drawOffsetX + ((int) (100.0f * baseScale) * 250) / 100	, this.drawOffsetY + ((int) (100.0f * baseScale) * 280) / 100);
				localCanvas.drawBitmap(gameBitmap,fullRect, scaledDstRect, null);
			}
			else	{
				this.scaledDstRect = new Rect(this.drawOffsetX, this.drawOffsetY,this.drawOffsetX + ((int) (100.0f * baseScale) * 250) / 100	, this.drawOffsetY + ((int) (100.0f * baseScale) * 280) / 100);
				localCanvas.drawBitmap(gameBitmap,fullRect, this.scaledDstRect,null);
			}

			this.surfaceHolder.unlockCanvasAndPost(localCanvas);
		}

		// 500*2/12 is 83 in integer math, so the first tick comes about 83 ms after the reset.
		this.nextFrameTime = System.currentTimeMillis() + 500 * 2 / 12;
		MedalMania2.paused = false;
	}

	/**
	 * アクション段の描画処理
	 */
	private void drawRowBar(int paramInt0) {
		// Frame n is the 188x62 strip at x 250, y 62*n of medalSheet, drawn at (31,77). The phases
		// pass frames 0..3.
		this.srcRect = new Rect(250, 62 * paramInt0 + 0, 250 + 188, 62
				* paramInt0 + 62);
		this.dstRect = new Rect(31, 77, 31 + 188, 77 + 62);
		this.gameCanvas.drawBitmap(this.medalSheet, this.srcRect, this.dstRect,
				null);
	}

	/**
	 * 右上アクションボタン部分の描画 70x62
	 */
	private void drawSideButton(int paramInt0, int paramInt1, int paramInt2) {
		// Picks the 70x62 frame in row paramInt0 of the column at x 438 and draws it at (150,0).
		// updateFrame passes animStep, so the button follows the launcher.
		this.srcRect = new Rect(438, 62 * paramInt0 + 0, 438 + 70, 62
				* paramInt0 + 62);
		this.dstRect = new Rect(150, 0, 150 + 70, 0 + 62);
		this.gameCanvas.drawBitmap(this.medalSheet, this.srcRect, this.dstRect,	null);
	}

	/**
	 * 15x15 のメダルチップの描画
	 */
	private void drawLamp(int paramInt0, int paramInt1, int paramInt2,
			int paramInt3) {
		// paramInt0 picks the chip column: 0 for the upper shelf, 1 for the lower shelf and drops,
		// 2 for launched and tray medals. paramInt3 1 takes the special row at y 503 instead of
		// 488. paramInt1 and paramInt2 give the chip's top-left corner.
		if (paramInt3 == 0) {
			this.srcRect = new Rect(314 + paramInt0 * 15, 488, 314 + paramInt0
					* 15 + 15, 488 + 15);
		} else {
			this.srcRect = new Rect(314 + paramInt0 * 15, 503, 314 + paramInt0
					* 15 + 15, 503 + 15);
		}
		this.dstRect = new Rect(paramInt1 + 0, paramInt2 + 0, paramInt1 + 15,
				paramInt2 + 15);
		this.gameCanvas.drawBitmap(this.medalSheet, this.srcRect, this.dstRect,	null);
	}

	/**
	 * 賞品描画処理 70x70 のチップを 82 または 69 で描く
	 */
	private void drawMedalSprite(int paramInt ,int paramInt2, int paramInt3,
			int paramInt4, int paramInt5) {

		// Prize kinds lay out four per row on a 70-pixel grid, inset by 1 px. Kind 9 is column 1,
		// row 2, with source (71,141)-(140,210).
		int col = paramInt % 4;
		int row = paramInt / 4;
		// A falling prize (paramInt4 1) draws enlarged at 82 px instead of 69 for its last frame.
		if (paramInt4 == 1) {
			this.srcRect = new Rect(1 + 70 * col, 1 + 70 * row, 70 + 70 * col,
					70 + 70 * row);
			this.dstRect = new Rect(paramInt2 + 0, paramInt3 + 0,
					paramInt2 + 82, paramInt3 + 82);
			this.gameCanvas.drawBitmap(this.coinSheets[paramInt5], this.srcRect, this.dstRect,null);
		} else {
			this.srcRect = new Rect(1 + 70 * col, 1 + 70 * row, 70 + 70 * col,
					70 + 70 * row);
			this.dstRect = new Rect(paramInt2 + 0, paramInt3 + 0,
					paramInt2 + 69, paramInt3 + 69);
			this.gameCanvas.drawBitmap(this.coinSheets[paramInt5], this.srcRect, this.dstRect,null);
		}
	}

	/**
	 * 18桁の数字の描画
	 */
	private void drawScoreDigits(long paramInt, int paramInt2, int paramInt3,
			int paramInt4) {
		// 解析の為の配列
		int[] numbers = new int[18];
		// 表示する桁の配列
		int[] visibleDigits = new int[18];

		// 一番右の数字から解析
		int position;
		// Fills numbers from the right, so numbers[17] is the ones digit. Values up to 18 digits
		// fit, which matches the 999999999999999999 caps elsewhere.
		for (position = 0; position < 18; ++position) {
			numbers[17 - position] = (int) (paramInt % 10L);

			paramInt /= 10L;
		}

		// 表示開始を行ったか否か
		int triggered = 0;
		// Marks digits visible from the first nonzero one onward. For 305, positions 0..14 stay
		// blank and 3, 0, 5 show at 15..17.
		for (position = 0; position < 17; ++position) {
			// 上位の0は表示しない
			if (numbers[position] == 0) {
				if (triggered == 0) {
					visibleDigits[position] = 0;
				} else {
					visibleDigits[position] = 1;
				}
			} else {
				visibleDigits[position] = 1;
				triggered = 1;
			}
		}

		// [17]は絶対表示
		visibleDigits[17] = 1;

		// 背景付きの場合。背景描画
		if (paramInt4 == 1) {
			// Style 1 draws a 50x24 plate first and shifts the digits right by 50.
			this.srcRect = new Rect(430, 464, 430 + 50, 464 + 24);
			this.dstRect = new Rect(paramInt2, paramInt3, paramInt2 + 50,
					paramInt3 + 24);
			this.gameCanvas.drawBitmap(this.medalSheet, this.srcRect, this.dstRect,	null);
		}

		for (position = 0; position < 18; ++position) {
			if (paramInt4 == 0) {
				if (visibleDigits[position] == 1) {
					// Digit d's glyph starts at x 250+7d and is 8 wide. Blank positions use the
					// glyph at x 320. Each digit sits 8 px right of the last, so position 17
					// starts at x+136.
					this.srcRect = new Rect(250 + 7 * numbers[position], 464,250 + 7 * numbers[position] + 8, 464 + 24);
				} else {
					this.srcRect = new Rect(320, 464, 320 + 8, 464 + 24);
				}
				this.dstRect = new Rect(paramInt2 + (position << 3), paramInt3,paramInt2 + 8 + (position << 3), paramInt3 + 24);
			} else {
				if (visibleDigits[position] == 1) {
					// Style 1 uses the second glyph set at x 340+7d, with its blank glyph at x
					// 410.
					this.srcRect = new Rect(340 + 7 * numbers[position], 464,340 + 7 * numbers[position] + 8, 464 + 24);
				} else {
					this.srcRect = new Rect(410, 464, 410 + 8, 464 + 24);
				}
				this.dstRect = new Rect(paramInt2 + 50 + (position << 3), paramInt3,paramInt2 + 50 + 8 + (position << 3), paramInt3 + 24);
			}
			this.gameCanvas.drawBitmap(this.medalSheet, this.srcRect, this.dstRect,null);
		}
	}

	private void drawMenuLabel(Canvas canvas, float cx, float cy, float fontSize,	String text, int index) {
		// Text is set at size 24 and centered on x 125, half the board width. cy is the vertical
		// center.
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(24.0f);
		// -1 is opaque white and -65536 opaque red. The blink count grows only while the label is
		// highlighted and is reset on the first plain draw.
		if (labelHighlight[index] == 0) {
			textPaint.setColor(-1);
			labelBlink[index] = 0;
		} else {
			textPaint.setColor(-65536);
			labelBlink[index]++;
			if (labelBlink[index] > 5) {
				labelBlink[index] = 5;
			}
		}
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		float textWidth = textPaint.measureText(text);
		float textX = 125.0f - textWidth / 2.0f;
		// Shifts the baseline so the point halfway between ascent and descent sits on cy.
		float textY = cy - (metrics.ascent + metrics.descent) / 2.0f;
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(3.0f);
		strokePaint.setTextSize(24.0f);
		if (labelHighlight[index] == 0) {
			strokePaint.setColor(-1);
		} else {
			strokePaint.setColor(-65536);
		}
		// The frame extends 25 px beyond the text on each side and 5 px above and below.
		float left = textX - 25.0f;
		float right = textX + textWidth + 25.0f;
		float top = textY + metrics.ascent - 5.0f;
		float bottom = textY + metrics.descent + 5.0f;
		// The hit box is cached on the first draw only, in board coordinates, for handleTap.
		if (labelRects[index] == null) {
			labelRects[index] = new Rect((int) left, (int) top, (int) right,(int) bottom);
		}
		textRect = new RectF(left, top, right, bottom);
		canvas.drawRoundRect(textRect, 5.0f, 5.0f, strokePaint);
		canvas.drawText(text, textX, textY, textPaint);
	}

	private void updateFrame() {
		// Ticks at most once per 120 ms. A call before then only posts the bitmap if drawPending
		// was set, for example by a medal insertion.
		boolean shouldDraw = System.currentTimeMillis() > this.nextFrameTime;
		if (shouldDraw) {
			this.nextFrameTime = System.currentTimeMillis() + 120L;

			// Holding a zoom button repeats 0.1 per tick while the finger stays inside, and
			// refreshes the button timer to 30. Sliding off releases the button. For example, zoom
			// 2.0 held for 3 ticks falls to about 1.7.
			if (zoomButtonTimer > 0) {
				if (zoomDownPressed == 1)
				{
					if (isInside(touchX, touchY, zoomInRect) == 1) {
						zoomScale -= 0.1f;
						if (zoomScale < 1.0f) {
							zoomScale = 1.0f;
						}
						zoomButtonTimer = 30;
					} else {
						zoomDownPressed = 0;
					}
				}
				if (zoomUpPressed == 1) {
					if (isInside(touchX, touchY, zoomOutRect) == 1) {
						zoomScale += 0.1f;
						if (zoomScale > maxZoom) {
							zoomScale = maxZoom;
						}
						zoomButtonTimer = 30;
					} else {
						zoomUpPressed = 0;
					}
				}
			} else {
				zoomUpPressed = 0;
				zoomDownPressed = 0;
			}

			// Every 11th tick moves the launcher one step, sweeping 0,1,2,3,2,1,0,1 and so on.
			this.animTick++;
			if (this.animTick > 10) {
				this.animTick = 0;

				if (this.animDirection == 0){
					this.animStep++;
					if (this.animStep > 3) {
						this.animStep = 2;
						this.animDirection = 1;
					}
				}else{
					this.animStep--;
					if (this.animStep < 0) {
						this.animStep = 1;
						this.animDirection = 0;
					}
				}
			}

			//// ループ処理（3フレームに1回盤面を更新）
			if(this.frameIndex == 0)
			{
				//// 背景を塗り替える
				drawBackground();
				//// メダル台の描画
				switch(this.phase)
				{
				// Each case draws the row bar for its pusher position and runs the five stage
				// updates in a fixed order: launched medals, upper shelf transfers, upper shelf
				// draw, drops and lower shelf pushes, lower shelf moves and payouts. The phase
				// decides what each stage does.
				case 0:

					// Phase 0 clears shakeFlag, so a shake must be flagged after this point in the
					// cycle for phases 2 and 3 to act on it.
					this.currentLane = 0;
					MedalMania2.shakeFlag = 0;
					drawRowBar(this.currentLane);
					moveMedals();// 投入したメダルの移動
					settleMedalColumns();
					settleSymbolGrid();
					moveCoinsOnBoard();
					moveBonusGrid();

					this.phase++;
					break;

				case 1:

					this.currentLane = 1;
					drawRowBar(this.currentLane);
					moveMedals();
					settleMedalColumns();
					settleSymbolGrid();
					moveCoinsOnBoard();
					moveBonusGrid();
					this.phase++;
					break;

				case 2:

					this.currentLane = 2;
					drawRowBar(this.currentLane);
					moveMedals();
					settleMedalColumns();
					settleSymbolGrid();
					moveCoinsOnBoard();
					moveBonusGrid();
					this.phase++;
					break;

				case 3:

					this.currentLane = 3;
					drawRowBar(this.currentLane);
					moveMedals();
					settleMedalColumns();
					settleSymbolGrid();
					moveCoinsOnBoard();
					moveBonusGrid();
					this.phase++;
					break;

				case 4:

					// Phase 4 swings the bar back and draws the medals that moveBonusGrid dropped
					// into the tray in phase 3.
					this.currentLane = 2;
					drawRowBar(this.currentLane);
					moveMedals();
					settleMedalColumns();
					settleSymbolGrid();
					moveCoinsOnBoard();
					moveBonusGrid();

					// 払い出し口に落ちたメダルの描画
					for(int iVal=0;iVal<14;iVal++)
					{
						for(int jVal=0;jVal<6;jVal++)
						{
							// A tray column whose first entry is empty is cleared instead of
							// drawn.
							if(PayoutMedals.active[iVal][0]!=0)
							{
								if(PayoutMedals.active[iVal][jVal]!=0)
								{
									drawLamp(2, PayoutMedals.x[iVal][jVal],
										PayoutMedals.y[iVal][jVal], PayoutMedals.special[iVal][jVal]);
								}
							}
							else
							{
								PayoutMedals.active[iVal][jVal] = 0;
								PayoutMedals.special[iVal][jVal] = 0;
							}
						}
					}
					this.phase++;
					break;

				case 5:

					this.currentLane = 1;
					drawRowBar(this.currentLane);
					moveMedals();
					settleMedalColumns();
					settleSymbolGrid();
					moveCoinsOnBoard();
					moveBonusGrid();

					// Phase 5 collects the tray. Each medal adds one to the count, is drawn once
					// at a random spot in x 20..75, y 260..270, and is cleared.
					int landCount = 0;// 払い出されたメダルの数
					for (int index = 0; index < 14; index++) {
						for (int row = 0; row < 6; row++) {
							if (PayoutMedals.active[index][row] != 0)
							{
								drawLamp(1,randomInRange(20,75),randomInRange(260,270), PayoutMedals.special[index][row]);

								PayoutMedals.active[index][row] = 0;
								landCount++;

								// 特別なメダルでスロット開始
								if (PayoutMedals.special[index][row] == 1 && this.reelState == 0) {
									// A special medal starts the slot only when it is idle. The
									// win is rolled now, each tier only if the one before missed:
									// 1 in 16, then 1 in 161, 1 in 381, 1 in 2001 and 1 in 100000.
									playGameSound(3);
									this.jackpotKind = 0;
									if (randomInRange(0, 15) == 7) {
										this.jackpotKind = 1;
									} else if (randomInRange(0, 160) == 77) {
										this.jackpotKind = 2;
									} else if (randomInRange(0, 380) == 77) {
										this.jackpotKind = 3;
									} else if (randomInRange(0, 2000) == 777) {
										this.jackpotKind = 4;
									} else if (randomInRange(0, 99999) == 77777) {
										this.jackpotKind = 5;
									}

									// The reel row starts 150 px below its place. The reels spin
									// freely for 40..60 ticks, then each turns 5..10 more ticks
									// before it may stop.
									this.reelOffset = 150;
									this.reelHoldCounter = randomInRange(40, 60);
									this.reelSpinCountA = randomInRange(5, 10);
									this.reelSpinCountB = randomInRange(5, 10);
									this.reelSpinCountC = randomInRange(5, 10);
									this.reelState = 1;
								}
								PayoutMedals.special[index][row] = 0;
							}
						}
					}
					// Popup 4 shows how many medals this cycle collected.
					if (landCount != 0) {
						this.popupTimers[4] = 10;
						this.popupValues[4] = landCount;
						playGameSound(0);
					}
					MedalMania2.medals += landCount;
					// Caps the count at eighteen nines so drawScoreDigits can show all of it.
					if (MedalMania2.medals > 999999999999999999L) {
						MedalMania2.medals = 999999999999999999L;
					}
					this.phase = 0;
					break;

				default:
					break;
				}

				// 賞品を y の小さい順に並べる
				{
					// Sorts the four prize indexes by y, ascending. On any out-of-order pair it
					// swaps and starts over from 0, and it stops once the scan reaches index 3
					// without a swap.
					for (int ctrl = 0; ctrl < 4; ctrl++) {
						orderIndex[ctrl] = ctrl;
						orderKeys[ctrl] = Prizes.y[ctrl];
					}
					int idx = 0;
					while (true) {
						if (orderKeys[idx] > orderKeys[idx + 1]) {
							int swapA = orderKeys[idx];
							orderKeys[idx] = orderKeys[idx + 1];
							orderKeys[idx + 1] = swapA;
							int swapB = orderIndex[idx];
							orderIndex[idx] = orderIndex[idx + 1];
							orderIndex[idx + 1] = swapB;
							idx = 0;
						} else {
							idx++;
						}
						if (idx >= 3)
							break;
					}
				}

				for (int order = 0; order < 4; order++) {
					int idx = orderIndex[order];
					if (Prizes.present[idx] == 1)// 存在
					{
						// A prize that moveBonusGrid flagged as falling is paid this step. It is
						// drawn once, enlarged and 15 px lower, then removed, and its value pops
						// up in the prize's own popup slot.
						if (Prizes.falling[idx] == 1)// 落下開始フラグ
						{
							// prizeCount, capped at 20, makes the next resets use the second prize
							// table.
							MedalMania2.prizeCount = MedalMania2.prizeCount + 1;
							if (MedalMania2.prizeCount > 20) {
								MedalMania2.prizeCount = 20;
							}
							drawMedalSprite(Prizes.kind[idx], Prizes.x[idx], Prizes.y[idx] + 15,
									Prizes.falling[idx], Prizes.sheet[idx]);
							Prizes.present[idx] = 0;
							Prizes.falling[idx] = 0;

							this.popupTimers[idx] = 10;
							this.popupValues[idx] = medalValues[Prizes.kind[idx]];
							// Negative values flash the screen for 15 steps. Otherwise the shake
							// length grows with the win: 500 gives 6 steps and 2000 gives 15.
							if (medalValues[Prizes.kind[idx]] < 0)
								this.flashTimer = 15;
							else if (medalValues[Prizes.kind[idx]] < 500)
								this.shakeTimer = 3;
							else if (medalValues[Prizes.kind[idx]] < 1000)
								this.shakeTimer = 6;
							else if (medalValues[Prizes.kind[idx]] < 4000)
								this.shakeTimer = 15;
							else
								this.shakeTimer = 30;

							// Keeps the count within 0..999999999999999999 after adding the prize
							// value.
							MedalMania2.medals += medalValues[Prizes.kind[idx]];
							if (MedalMania2.medals < 0)
								MedalMania2.medals = 0;
							if (MedalMania2.medals > 999999999999999999L) {
								MedalMania2.medals = 999999999999999999L;
							}
							playGameSound(1);
						} else {
							drawMedalSprite(Prizes.kind[idx], Prizes.x[idx],Prizes.y[idx], Prizes.falling[idx], Prizes.sheet[idx]);
						}
					}
				}

				// The side button frame follows the launcher position.
				drawSideButton(this.animStep, 150, 0);

				// 画面フラッシュ表現
				if(this.flashTimer > 0)
				{
					// Blacks out the board for each remaining flash step. run() refuses insertions
					// while flashTimer is nonzero.
					this.flashTimer--;
					this.fillPaint.setStyle(Paint.Style.FILL);
					this.fillPaint.setColor(-16777216);
					gameCanvas.drawRect(this.fullRect,fillPaint);
				}

				// 画面揺らし表現
				if(this.shakeTimer > 0)
				{
					this.shakeTimer--;

					// Draws three effect tiles at random corners in x -100..200, y -100..80.
					drawBackgroundColumn(0, randomInRange(0, 300) - 100,randomInRange(0, 180) - 100);
					drawBackgroundColumn(1, randomInRange(0, 300) - 100,randomInRange(0, 180) - 100);
					drawBackgroundColumn(2, randomInRange(0, 300) - 100,randomInRange(0, 180) - 100);
				}

				// The foreground goes over the medals and prizes, then the count is drawn at
				// (97,251) on top.
				drawForeground();
				drawScoreDigits(MedalMania2.medals, 48 * 2 + 1, 251, 0);

				// 数字の動く表現
				for(int multiN = 0;multiN<6;multiN++)
				{
					// A popup grows 3 px and rises 20 px per step. At timer 9 it is 27 px at y
					// 210; at 0 it is 54 px at y 30. Zero values are not drawn.
					if(this.popupTimers[multiN] > 0)
					{
						this.popupTimers[multiN]--;
						this.fillPaint.setAntiAlias(true);
						this.fillPaint.setStyle(Paint.Style.FILL);
						this.fillPaint.setTextSize(24 + (10 - this.popupTimers[multiN]) * 3);
						if (this.popupValues[multiN] > 0) {
							this.fillPaint.setColor(popupColors[multiN]);
							gameCanvas.drawText(
									String.valueOf(this.popupValues[multiN]),
									30 + multiN * 20,
									230 - (10 - this.popupTimers[multiN]) * 20, fillPaint);
						}
						else if(this.popupValues[multiN] < 0)
						{
							this.fillPaint.setColor(-65536);
							gameCanvas.drawText(
									String.valueOf(this.popupValues[multiN]),
									30 + multiN * 20,
									230 - (10 - this.popupTimers[multiN]) * 20, fillPaint);
						}
					}
				}

				//// ジャックポットの表示
				drawScoreDigits(MedalMania2.jackpotPool, 30, 5, 1);


				// Attract mode: the board keeps running under a translucent tint while the
				// showcase or the menu is drawn on top.
				if (menuActive == 0) {
					fillPaint.setAntiAlias(true);
					fillPaint.setStyle(Paint.Style.FILL);
					fillPaint.setColor(Color.argb(220, 0x66, 0x33, 0x33));
					gameCanvas.drawRect(fullRect, fillPaint);

					// The menu labels stay for 30 board steps after a release. touchAction is
					// cleared when they go, so handleTap does not see that same release again and
					// reopen the menu.
					if (menuState > 0) {
						menuState++;
						if (menuState > 30) {
							touchAction = -999;
							menuState = 0;
						}
					}
					if (menuState == 0) {
						fillPaint.setTextSize(24.0f);
						// Column 8 (the -5000) is drawn red, column 16 (JackPot) green and the
						// others yellow.
						if (menuColumn == 8) {
							fillPaint.setColor(-65536);
						} else if (menuColumn == 16) {
							fillPaint.setColor(-16711936);
						} else {
							fillPaint.setColor(-256);
						}
						String slotName = medalNames[menuColumn];
						String nameLabel = "Medal :  " + slotName;
						float width = fillPaint.measureText(nameLabel);
						float x = (250.0f - width) / 2.0f;
						gameCanvas.drawText(nameLabel, x, 260.0f, fillPaint);
						fillPaint.setColor(-256);
						// Columns below 11 show a prize sprite, 11 a special chip, and 12..16 reel
						// symbols 1..5 three in a row. x = menuRow*20-60 slides the item right
						// each step.
						if (menuColumn < 11) {
							String title = "Prize";
							float width2 = fillPaint.measureText(title);
							float x2 = (250.0f - width2) / 2.0f;
							gameCanvas.drawText(title, x2, 140.0f, fillPaint);
							drawMedalSprite(menuColumn, menuRow * 20 - 60, 170, 0, 0);
						} else if (menuColumn == 11) {
							String title2 = "Slot Medal";
							float width3 = fillPaint.measureText(title2);
							float x3 = (250.0f - width3) / 2.0f;
							gameCanvas.drawText(title2, x3, 140.0f, fillPaint);
							drawLamp(2, -60 + menuRow * 20, 200, 1);
						} else {
							String title3 = "SLOT";
							float width4 = fillPaint.measureText(title3);
							float x4 = (250.0f - width4) / 2.0f;
							gameCanvas.drawText(title3, x4, 140.0f, fillPaint);
							drawReelTile(menuColumn - 11, 1, -60 + menuRow * 30,  170, 2);
							drawReelTile(menuColumn - 11, 1, -60 + menuRow * 30 - 59, 170, 2);
							drawReelTile(menuColumn - 11, 1, -60 + menuRow * 30 - 118, 170, 2);
						}
					} else {
						drawMenuLabel(gameCanvas, 125.0F, 40.0F, 24.0F, "START",0);
						drawMenuLabel(gameCanvas, 125.0F, 90.0F, 24.0F,	"Ranking WEB", 1);
						drawMenuLabel(gameCanvas, 125.0F, 140.0F, 24.0F,"Setting", 2);
						drawMenuLabel(gameCanvas, 125.0F, 190.0F, 24.0F, "Help",3);
						drawMenuLabel(gameCanvas, 125.0F, 240.0F, 24.0F,"Send Score", 4);
					}

					// After 15 steps the showcase moves to the next item. Columns 4..7 are skipped
					// by jumping from 4 to 8, and after 16 it wraps to 0.
					if (menuState == 0) {
						menuRow++;
						if (menuRow > 14) {
							menuRow = 0;
							menuColumn++;
							if (menuColumn == 4) {
								menuColumn = 8;
							} else if (menuColumn > 16) {
								menuColumn = 0;
							}
						}
					}

					fillPaint.setStyle(Paint.Style.STROKE);
					fillPaint.setColor(-3355444);
					// Gray frame, 0xFFCCCCCC, around the whole board.
					gameCanvas.drawRect(fullRect, fillPaint);
				}

				// Saves the finished board for the two ticks in between.
				overlayCanvas.drawBitmap(gameBitmap, fullRect, fullRect, null);

			} else {
				// Ticks between board steps start from the saved board, so the reels and launched
				// medals drawn since do not smear.
				gameCanvas.drawBitmap(overlayBitmap, fullRect, fullRect, null);
			}

			//// カウンタ加算
			this.frameIndex++;
			// Wraps 0,1,2, so there is one board step per three ticks.
			if(this.frameIndex > 2)
				this.frameIndex = 0;

			// スロットの演出
			if(menuActive!=0 && this.reelState!=0)
			{
				// The slot runs only in play mode. It advances on every tick, not just on board
				// steps.
				int animKind = this.jackpotKind;
				if(this.reelState==1)
				{
					// Slides the reels in by 20 px per tick: 150, 130, ..., 10, -10. The offset is
					// then clamped to 0, and one more tick at 0 starts the spin.
					if(this.reelOffset==0)
					{
						this.reelStopA = 0;
						this.reelStopB = 0;
						this.reelStopC = 0;
						this.reelState=2;
					}
					else if(this.reelOffset<0)
					{
						this.reelOffset = 0;
					}
					else
					{
						this.reelOffset=this.reelOffset-20;
					}
				}
				else if(this.reelState==2)
				{
					// 回転始める
					this.reelHoldCounter--;
					// Free spin ends once the hold count goes below 0. All reels step one
					// half-symbol per tick, wrapping from 2 to 18.
					if(this.reelHoldCounter < 0)
					{
						this.reelHoldCounter=0;
						this.reelState=3;
					}

					this.reelPosA--;
					if(this.reelPosA<3) this.reelPosA=18;
					this.reelPosB--;
					if(this.reelPosB<3) this.reelPosB=18;
					this.reelPosC--;
					if(this.reelPosC<3) this.reelPosC=18;
				}
				else if(this.reelState==3)
				{
					// Aストップ
					int reelIndex = this.reelPosA/2;
					// An odd position centers a whole symbol, reelSymbolsA[pos/2]. Once its count
					// runs out, reel A may stop only there; for wins 1..5 it stops only on the
					// symbol matching the win.
					int reelOdd = this.reelPosA % 2;
					this.reelSpinCountA--;
					if(this.reelSpinCountA<0) this.reelSpinCountA=0;
					if(this.reelSpinCountA==0)
					{
						// 時間終了で確定
						if(animKind==1)
						{
							if(reelOdd==1&&this.reelSymbolsA[reelIndex]==1)
							{
								this.reelStopA=1;
								this.reelState=4;
							}
						}
						else if (animKind == 2) {
							if (reelOdd == 1 && this.reelSymbolsA[reelIndex] == 2) {
								this.reelStopA = 1;
								this.reelState = 4;
							}
						} else if (animKind == 3) {
							if (reelOdd == 1 && this.reelSymbolsA[reelIndex] == 3) {
								this.reelStopA = 1;
								this.reelState = 4;
							}
						} else if (animKind == 4) {
							if (reelOdd == 1 && this.reelSymbolsA[reelIndex] == 4) {
								this.reelStopA = 1;
								this.reelState = 4;
							}
						} else if (animKind == 5) {
							if (reelOdd == 1 && this.reelSymbolsA[reelIndex] == 5) {
								this.reelStopA = 1;
								this.reelState = 4;
							}
						} else {
							if (reelOdd == 1) {
								this.reelStopA = 1;
								this.reelState = 4;
							}
						}
					}

					// Until A stops, it keeps turning with B and C.
					if (this.reelStopA == 0) {
						this.reelPosA--;
						if (this.reelPosA < 3)
							this.reelPosA = 18;
					}
					this.reelPosB--;
					if (this.reelPosB < 3)
						this.reelPosB = 18;
					this.reelPosC--;
					if (this.reelPosC < 3)
						this.reelPosC = 18;
				} else if (this.reelState == 4) {
					// Bストップ
					int reelIndex = this.reelPosB / 2;
					// Reel B stops under the same rule as A while C keeps turning.
					int reelOdd = this.reelPosB % 2;
					this.reelSpinCountB--;
					if (this.reelSpinCountB < 0)
						this.reelSpinCountB = 0;
					if (this.reelSpinCountB == 0) {
						if (animKind == 1) {
							if (reelOdd == 1
									&& this.reelSymbolsB[reelIndex] == 1) {
								this.reelStopB = 1;
								this.reelState = 5;
							}
						} else if (animKind == 2) {
							if (reelOdd == 1
									&& this.reelSymbolsB[reelIndex] == 2) {
								this.reelStopB = 1;
								this.reelState = 5;
							}
						} else if (animKind == 3) {
							if (reelOdd == 1
									&& this.reelSymbolsB[reelIndex] == 3) {
								this.reelStopB = 1;
								this.reelState = 5;
							}
						} else if (animKind == 4) {
							if (reelOdd == 1
									&& this.reelSymbolsB[reelIndex] == 4) {
								this.reelStopB = 1;
								this.reelState = 5;
							}
						} else if (animKind == 5) {
							if (reelOdd == 1
									&& this.reelSymbolsB[reelIndex] == 5) {
								this.reelStopB = 1;
								this.reelState = 5;
							}
						} else {
							if (reelOdd == 1) {
								this.reelStopB = 1;
								this.reelState = 5;
							}
						}
					}
					if (this.reelStopB == 0) {
						this.reelPosB--;
						if (this.reelPosB < 3)
							this.reelPosB = 18;
					}
					this.reelPosC--;
					if (this.reelPosC < 3)
						this.reelPosC = 18;
				} else if (this.reelState == 5) {
					// Cストップ（外れの時は揃わない位置で止める）
					int aIndex = this.reelPosA / 2;
					int bIndex = this.reelPosB / 2;
					int cIndex = this.reelPosC / 2;
					// Reel C stops the same way for wins, with a shake sized to the win. For no
					// win it stops only where the three centered symbols are not all equal, so a
					// losing spin never shows a triple.
					int reelOdd = this.reelPosC % 2;
					this.reelSpinCountC--;
					if (this.reelSpinCountC < 0)
						this.reelSpinCountC = 0;
					if (this.reelSpinCountC == 0) {
						if (animKind == 1) {
							if (reelOdd == 1 && this.reelSymbolsC[cIndex] == 1) {
								this.reelStopC = 1;
								this.reelState = 6;
								this.shakeTimer = 3;
							}
						} else if (animKind == 2) {
							if (reelOdd == 1 && this.reelSymbolsC[cIndex] == 2) {
								this.reelStopC = 1;
								this.reelState = 6;
								this.shakeTimer = 6;
							}
						} else if (animKind == 3) {
							if (reelOdd == 1 && this.reelSymbolsC[cIndex] == 3) {
								this.reelStopC = 1;
								this.reelState = 6;
								this.shakeTimer = 15;
							}
						} else if (animKind == 4) {
							if (reelOdd == 1 && this.reelSymbolsC[cIndex] == 4) {
								this.reelStopC = 1;
								this.reelState = 6;
								this.shakeTimer = 30;
							}
						} else if (animKind == 5) {
							if (reelOdd == 1 && this.reelSymbolsC[cIndex] == 5) {
								this.reelStopC = 1;
								this.reelState = 6;
								this.shakeTimer = 60;
							}
						} else if (reelOdd == 1 && ((this.reelSymbolsA[aIndex] != this.reelSymbolsB[bIndex] || this.reelSymbolsA[aIndex] != this.reelSymbolsC[cIndex]) || this.reelSymbolsB[bIndex] != this.reelSymbolsC[cIndex])) {
							this.reelStopC = 1;
							this.reelState = 6;
						}
					}
					if (this.reelStopC == 0) {
						this.reelPosC--;
						if (this.reelPosC < 3)
							this.reelPosC = 18;
					}
				} else if (this.reelState > 5) {
					// 当たりの点滅と払い出し
					if (animKind != 0) {
						// During the blink, a winning spin toggles the stop flags each tick,
						// switching the center tiles between columns 0 and 1 of the reel sheet.
						this.reelStopA = this.reelState % 2;
						this.reelStopB = this.reelState % 2;
						this.reelStopC = this.reelState % 2;
					}
					this.reelState++;
					// After 10 blink ticks, states 6 to 15, the payout runs once: 50, 500, 1000,
					// 5000 or the jackpot pool, by win. The state then jumps to 20.
					if (this.reelState > 15 && this.reelState < 20) {
						if (animKind != 0) {
							if (animKind == 1) {
								this.popupTimers[5] = 10;
								this.popupValues[5] = 50;
								MedalMania2.medals += this.popupValues[5];
								if (MedalMania2.medals > 999999999999999999L) {
									MedalMania2.medals = 999999999999999999L;
								}
								playGameSound(0);
							} else if (animKind == 2) {
								this.popupTimers[5] = 10;
								this.popupValues[5] = 500;
								MedalMania2.medals += this.popupValues[5];
								if (MedalMania2.medals > 999999999999999999L) {
									MedalMania2.medals = 999999999999999999L;
								}
								playGameSound(0);
							} else if (animKind == 3) {
								playGameSound(1);
								this.popupTimers[5] = 10;
								this.popupValues[5] = 1000;
								MedalMania2.medals += this.popupValues[5];
								if (MedalMania2.medals > 999999999999999999L) {
									MedalMania2.medals = 999999999999999999L;
								}
								playGameSound(0);
							} else if (animKind == 4) {
								playGameSound(1);
								this.popupTimers[5] = 10;
								this.popupValues[5] = 5000;
								MedalMania2.medals += this.popupValues[5];
								if (MedalMania2.medals > 999999999999999999L) {
									MedalMania2.medals = 999999999999999999L;
								}
								playGameSound(0);
							} else if (animKind == 5) {
								playGameSound(1);
								// The top win adds the whole pool, clears jackpotAdded and posts
								// JackpotTask through game.runOnUi.
								MedalMania2.medals = MedalMania2.medals + MedalMania2.jackpotPool;
								MedalMania2.jackpotAdded = 0;
								if (MedalMania2.medals > 999999999999999999L) {
									MedalMania2.medals = 999999999999999999L;
								}
								this.popupTimers[5] = 10;
								this.popupValues[5] = MedalMania2.jackpotPool;
								playGameSound(0);
								game.runOnUi(new JackpotTask(this));
							}
						}
						this.reelStopA = 0;
						this.reelStopB = 0;
						this.reelStopC = 0;
						this.reelState = 20;
					} else if (this.reelState > 19) {
						// The state rises twice per tick here, once above and once here. Three
						// ticks take it from 20 past 25 back to idle while the reels slide down 30
						// px each, ending at offset 90.
						this.reelState++;
						if (this.reelState > 25) {
							this.reelState = 0;
						}
						this.reelOffset += 30;
						this.reelStopA = 0;
						this.reelStopB = 0;
						this.reelStopC = 0;
					}
				}

				{
					// Draws each reel in its column (x 35, 95, 155). An even position shows two
					// whole symbols at +150 and +186. An odd position shows the lower half of the
					// symbol above, the centered symbol with its stop highlight at +168, and the
					// upper half of the one below.
					int reelIndex = this.reelPosA / 2;
					if (this.reelPosA % 2 == 0) {
						drawReelTile(this.reelSymbolsA[reelIndex - 1], 1, 35,
								this.reelOffset + 150, 0);
						drawReelTile(this.reelSymbolsA[reelIndex], 1, 35,
								this.reelOffset + 186, 0);
					} else {
						drawReelTile(this.reelSymbolsA[reelIndex - 1], 2, 35,
								this.reelOffset + 150, 0);
						drawReelTile(this.reelSymbolsA[reelIndex], 1, 35,
								this.reelOffset + 168, this.reelStopA);
						drawReelTile(this.reelSymbolsA[reelIndex + 1], 0, 35,
								this.reelOffset + 204, 0);
					}

					reelIndex = this.reelPosB / 2;
					if (this.reelPosB % 2 == 0) {
						drawReelTile(this.reelSymbolsB[reelIndex - 1], 1, 95,
								this.reelOffset + 150, 0);
						drawReelTile(this.reelSymbolsB[reelIndex], 1, 95,
								this.reelOffset + 186, 0);
					} else {
						drawReelTile(this.reelSymbolsB[reelIndex - 1], 2, 95,
								this.reelOffset + 150, 0);
						drawReelTile(this.reelSymbolsB[reelIndex], 1, 95,
								this.reelOffset + 168, this.reelStopB);
						drawReelTile(this.reelSymbolsB[reelIndex + 1], 0, 95,
								this.reelOffset + 204, 0);
					}

					reelIndex = this.reelPosC / 2;
					if (this.reelPosC % 2 == 0) {
						drawReelTile(this.reelSymbolsC[reelIndex - 1], 1, 155,
								this.reelOffset + 150, 0);
						drawReelTile(this.reelSymbolsC[reelIndex], 1, 155,
								this.reelOffset + 186, 0);
					} else {
						drawReelTile(this.reelSymbolsC[reelIndex - 1], 2, 155,
								this.reelOffset + 150, 0);
						drawReelTile(this.reelSymbolsC[reelIndex], 1, 155,
								this.reelOffset + 168, this.reelStopC);
						drawReelTile(this.reelSymbolsC[reelIndex + 1], 0, 155,
								this.reelOffset + 204, 0);
					}
				}
			}

			// Marks this tick's drawing for posting below.
			this.drawPending=1;
		}

		if (this.drawPending == 1) {
			try {
				synchronized (this.surfaceHolder) {
					Canvas localCanvas = this.surfaceHolder.lockCanvas();
					if (localCanvas != null) {
						localCanvas.drawColor(Color.rgb(102, 51, 51));

						// Zoomed board size in whole pixels. For example, baseScale 2.0 and zoom
						// 1.5 give 750x840, against 500x560 at zoom 1, so panOffset is (125,140).
						this.canvasScale = baseScale * zoomScale;
						int scaledHeight = (int) (100.0f * this.canvasScale) * 280 / 100;
						int scaledWidth = (int) (100.0f * this.canvasScale) * 250 / 100;
						int baseWidth = (int) (100.0f * baseScale) * 250 / 100;
						int baseHeight = (int) (100.0f * baseScale) * 280 / 100;

						this.panOffsetX = (scaledWidth - baseWidth) / 2;
						this.panOffsetY = (scaledHeight - baseHeight) / 2;

						// Centers the zoomed board, and clamps the offset to 0 once the board is
						// larger than the view.
						this.drawOffsetX = (this.viewWidth - scaledWidth) / 2;

						if (this.drawOffsetX < 0) {
							this.drawOffsetX = 0;
						}

						this.drawOffsetY = (this.viewHeight - scaledHeight) / 2;
						if (this.drawOffsetY < 0) {
							this.drawOffsetY = 0;
						}

						// スクロール量を表示範囲内に収める
						if (-(baseWidth - this.viewWidth) - this.panOffsetX > this.panLimitX) {
							this.panLimitX = -(baseWidth - this.viewWidth) - this.panOffsetX;
						}
						if (this.panOffsetX < this.panLimitX) {
							this.panLimitX = this.panOffsetX;
						}
						if (-(baseHeight - this.viewHeight) - this.panOffsetY > this.panLimitY) {
							this.panLimitY = -(baseHeight - this.viewHeight) - this.panOffsetY;
						}
						if (this.panOffsetY < this.panLimitY) {
							this.panLimitY = this.panOffsetY;
						}

						// Converts the pan to a board-space source window. panLimitX 0 with
						// panOffsetX 125 at scale 3.0 gives srcLeft 125*100/300 = 41. A 504-wide
						// view covers 504*100/300 = 168 board pixels.
						int srcLeft = (this.panOffsetX - this.panLimitX) * 100 / (int) (100.0f * this.canvasScale);
						int srcTop = (this.panOffsetY - this.panLimitY) * 100 / (int) (100.0f * this.canvasScale);

						int srcRight = (this.viewWidth) * 100 / (int) (100.0f * this.canvasScale);
						int srcBottom = (this.viewHeight ) * 100 / (int) (100.0f * this.canvasScale);

						if (srcLeft < 0) {
							srcLeft = 0;
						}
						if (srcTop < 0) {
							srcTop = 0;
						}

						// Trims the window at the board edge. srcLeft 41 leaves at most 209
						// columns.
						int visibleWidth = srcRight;
						if (visibleWidth > 250 - srcLeft)
						{
							visibleWidth = 250 - srcLeft;
						}
						int visibleHeight = srcBottom;
						if (visibleHeight > 280 - srcTop)
						{
							visibleHeight = 280 - srcTop;
						}

						this.srcRect = new Rect(srcLeft, srcTop, visibleWidth + srcLeft,
								visibleHeight + srcTop);
						// Stretches the window over the view, inset by the centering offsets.
						this.dstRect = new Rect(this.drawOffsetX, this.drawOffsetY,
								this.viewWidth - this.drawOffsetX,
								this.viewHeight - this.drawOffsetY);

						localCanvas.drawBitmap(this.gameBitmap, this.srcRect,
								this.dstRect, null);

						// The message box is a gray shadow, a red border and a white panel near
						// the board's lower part. It holds one or two resource strings in black,
						// chosen by messageKind.
						if (messageTimer > 0) {
							fillPaint.setAntiAlias(true);
							fillPaint.setStyle(Paint.Style.FILL);
							fillPaint.setTextSize(16.0f);
							fillPaint.setColor(-7829368);
							localCanvas.drawRect(new Rect(drawOffsetX + 16,drawOffsetY + 176, drawOffsetX + 236 + 50, drawOffsetY + 231), fillPaint);
							fillPaint.setColor(-65536);
							localCanvas.drawRect(new Rect(drawOffsetX + 15, drawOffsetY + 175,drawOffsetX + 235 + 50, drawOffsetY + 230), fillPaint);
							fillPaint.setColor(-1);
							localCanvas.drawRect(new Rect(drawOffsetX + 16, drawOffsetY + 176,drawOffsetX + 233 + 50, drawOffsetY + 228), fillPaint);
							fillPaint.setColor(-16777216);
							if (messageKind == 0) {
								localCanvas.drawText(
										(String) getResources().getText(R.string.Surface39),
										drawOffsetX + 30, drawOffsetY + 200, fillPaint);
								localCanvas.drawText(
										(String) getResources().getText(R.string.Surface40),
										drawOffsetX + 30, drawOffsetY + 220, fillPaint);
							} else if (messageKind == 1) {
								localCanvas.drawText(
										(String) getResources().getText(R.string.Surface41),
										drawOffsetX + 30, drawOffsetY + 200, fillPaint);
							} else if (messageKind == 2) {
								localCanvas.drawText(
										(String) getResources().getText(R.string.Surface42),
										drawOffsetX + 30, drawOffsetY + 200, fillPaint);
								localCanvas.drawText(
										(String) getResources().getText(R.string.Surface43),
										drawOffsetX + 30, drawOffsetY + 220, fillPaint);
							}
							messageTimer--;
						}

						// ズームボタン
						if (zoomButtonTimer > 0) {
							// The zoom buttons disappear when their timer runs down. At a zoom
							// limit the matching button is drawn disabled.
							zoomButtonTimer--;

							if (zoomScale <= 1.0f) {
								localCanvas.drawBitmap(zoomDownButtons[0],
										zoomSrcRect, zoomInRect, null);
							} else {
								if (zoomDownPressed == 0) {
									localCanvas.drawBitmap(zoomDownButtons[1],
											zoomSrcRect, zoomInRect, null);
								} else {
									localCanvas.drawBitmap(zoomDownButtons[2],
											zoomSrcRect, zoomInRect, null);
								}
							}

							if (zoomScale >= maxZoom) {
								localCanvas.drawBitmap(zoomUpButtons[0],
										zoomSrcRect, zoomOutRect, null);
							} else {
								if (zoomUpPressed == 0) {
									localCanvas.drawBitmap(zoomUpButtons[1],
											zoomSrcRect, zoomOutRect, null);
								} else {
									localCanvas.drawBitmap(zoomUpButtons[2],
											zoomSrcRect, zoomOutRect, null);
								}
							}
						}
					}
					this.surfaceHolder.unlockCanvasAndPost(localCanvas);
				}
			}
			catch (Exception exception)
			{
			}
			// Cleared even after a failed draw, so the next post waits for new content.
			this.drawPending = 0;
		}
	}

	private static void playGameSound(int kind) {
		// Sound plays only with soundOn 1. Kinds 0..3 map to the same sound index, and any other
		// kind plays nothing.
		if (MedalMania2.soundOn == 1) {
			if (kind == 0) {
				MedalMania2.playSound(0);
			} else if (kind == 1) {
				MedalMania2.playSound(1);
			} else if (kind == 2) {
				MedalMania2.playSound(2);
			} else if (kind == 3) {
				MedalMania2.playSound(3);
			}
		}
	}

	//// 抽象メソッド用

	@Override
	public final boolean onDoubleTap(MotionEvent paramMotionEvent) {
		return false;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent paramMotionEvent) {
		return false;
	}

	@Override
	public final boolean onDown(MotionEvent paramMotionEvent) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		return false;
	}

	@Override
	public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Recorded for run(), which acts on it once and then clears it to -999.
		lastKeyCode = paramInt;
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	@Override
	public final boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
		lastKeyCode = -1;
		return super.onKeyUp(paramInt, paramKeyEvent);
	}

	@Override
	public final void onLongPress(MotionEvent paramMotionEvent) {
		// A long press shows the zoom buttons for 40 ticks.
		zoomButtonTimer = 40;
	}

	@Override
	public final boolean onScroll(MotionEvent paramMotionEvent1,	MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		// Scroll deltas are scaled by the zoom and pan the view. updateFrame clamps the result.
		panLimitX -= (int) (zoomScale * paramFloat1);
		panLimitY -= (int) (zoomScale * paramFloat2);
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent event) {
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent paramMotionEvent) {
		return false;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent paramMotionEvent) {
		return false;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// Masking with ACTION_MASK removes the pointer-index bits, so a second finger's down or up
		// is handled like the first finger's.
		int action = event.getAction();
		int pointerCount = event.getPointerCount();
		switch(action & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN://0
		case MotionEvent.ACTION_POINTER_DOWN ://5
			this.touchX = (int)event.getX();
			this.touchY = (int)event.getY();
			this.touchAction = 0;

			// A single finger on a visible zoom button presses it, and updateFrame repeats the
			// button while it is held.
			if(pointerCount==1) {
				if(zoomButtonTimer > 0) {
					if(isInside(touchX,touchY,this.zoomInHit) == 1) {
						zoomDownPressed = 1;
					}else {
						zoomDownPressed = 0;
					}

					if(isInside(touchX,touchY,this.zoomOutHit) == 1) {
						zoomUpPressed = 1;
					}else {
						zoomUpPressed = 0;
					}
				}else {
					zoomUpPressed = 0;
					zoomDownPressed = 0;
				}
				this.touchMode = 1;
				this.touchStart.set(event.getX(),event.getY());
				this.savedMatrix.set(this.currentMatrix);
			}

			if(pointerCount==2) {
				// A second finger more than 30 px from the first starts a pinch from the current
				// zoom.
				this.startDistance = pointerDistance(event);
				if(this.startDistance > 30f) {
					this.savedMatrix.setScale(zoomScale, zoomScale);
					this.touchMode = 2;
				}
			}

			break;

		case MotionEvent.ACTION_UP://1
		case MotionEvent.ACTION_CANCEL://3
		case MotionEvent.ACTION_POINTER_UP ://6

			this.touchX = (int)event.getX();
			this.touchY = (int)event.getY();
			// Any release ends button presses and the pinch.
			this.touchAction = 1;
			this.zoomUpPressed = 0;
			this.zoomDownPressed = 0;
			this.touchMode =0;
			break;

		case MotionEvent.ACTION_MOVE ://2
			this.touchX = (int)event.getX();
			this.touchY = (int)event.getY();
			this.touchAction = 2;
			// ピンチでズーム
			if (this.touchMode == 2) {
				// The saved matrix holds the zoom at pinch start, so zoom = start zoom * current
				// spacing / start spacing. Zoom 2 with spacing going from 100 to 150 gives 3. The
				// result is clamped to 0.3..5 and then to 1..maxZoom.
				float distance = pointerDistance(event);
				PointF mid = this.touchMid;
				if (event.getPointerCount() > 1)
				{
					mid.set(
							(event.getX(0) + event.getX(1)) / 2.0f,
							(event.getY(0) + event.getY(1)) / 2.0f);
				} else {
					mid.set(event.getX(), event.getY());
				}
				this.touchMid = mid;
				if (distance > 30.0f) {
					this.currentMatrix.set(savedMatrix);
					float scale = distance / this.startDistance;
					this.currentMatrix.getValues(matrixValues);
					float scaled = matrixValues[0] * scale;
					if (scaled > 5.0f) {
						scale = 5.0f / matrixValues[0];
					} else if (scaled < 0.3f) {
						scale = 0.3f / matrixValues[0];
					}
					zoomScale = matrixValues[0] * scale;
					if (zoomScale < 1.0f) {
						zoomScale = 1.0f;
					}
					if (zoomScale > maxZoom) {
						zoomScale = maxZoom;
					}
					zoomButtonTimer = 40;
				}
			}
			// Gestures are fed on every path, so long presses and scrolls are detected alongside
			// the pinch.
			this.gestureDetector.onTouchEvent(event);
			return true;

		default:
			break;
		}
		this.gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public final void run() {
		// Loops until the thread field is cleared or MedalMania2.stopRequested is set.
		while ((gameThread != null) && (!MedalMania2.stopRequested)) {
			// The first pass creates the three 250x280 bitmaps only where they are null, resets
			// the board and schedules StartModeRunnable for 5 seconds later.
			if (this.startupState == 0) {
				this.runningFlag = 1;
				this.lastKeyCode = -999;
				this.touchAction = -999;
				// オフスクリーン用ビットマップ作成

				if(this.gameBitmap==null) {
					// RGB_565 has no alpha channel, so the board bitmaps are opaque.
					this.gameBitmap = Bitmap.createBitmap(250,280,Bitmap.Config.RGB_565);
					this.gameCanvas = new Canvas(this.gameBitmap);
					this.gameCanvas.setBitmap(this.gameBitmap);
					this.gameCanvas.drawColor(-1);
				}

				if(this.backgroundBitmap==null) {
					this.backgroundBitmap = Bitmap.createBitmap(250,280,Bitmap.Config.RGB_565);
					this.backgroundCanvas = new Canvas(this.backgroundBitmap);
					this.backgroundCanvas.setBitmap(this.backgroundBitmap);
					this.backgroundCanvas.drawColor(-1);
				}

				if(this.overlayBitmap==null) {
					this.overlayBitmap = Bitmap.createBitmap(250,280,Bitmap.Config.RGB_565);
					this.overlayCanvas = new Canvas(this.overlayBitmap);
					this.overlayCanvas.setBitmap(this.overlayBitmap);
					this.overlayCanvas.drawColor(-1);
				}

				System.gc();

				this.resetBoard();

				this.startupState = 1;
				this.resetTask = new StartModeRunnable(game);
				this.handler.postDelayed(this.resetTask, 5000L);
				this.runningFlag = 0;
			} else {
				// Later passes first apply the latest touch, which in play mode may turn a release
				// into a center key press.
				handleTap(this.touchAction, this.touchX, this.touchY);
				// A held zoom button blocks insertion, so zoom taps do not launch medals.
				if (zoomDownPressed != 1 && zoomUpPressed != 1) {
					int keyCode = lastKeyCode;
					if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && flashTimer == 0) {
						if (MedalMania2.medals > 0) {
							// メダル投入
							if (ShotMedals.state[this.phase] == 0) {
								// The slot for the current phase takes the medal only if it is
								// free, so at most one medal is queued per slot. The count is
								// charged later, in moveMedals. The special chance is 2 in 101,
								// and the start point follows the launcher.
								ShotMedals.state[this.phase] = 1;

								if(randomInRange(0,100) < 2) {
									ShotMedals.special[this.phase] = 1;
								}else {
									ShotMedals.special[this.phase] = 0;
								}

								ShotMedals.x[this.phase] = spawnXs[this.animStep];
								ShotMedals.y[this.phase] = spawnYs[this.animStep];
								ShotMedals.lane[this.phase] = this.animStep;
							}
							// Draws the queued medal now and forces a post without waiting for the
							// tick.
							drawFlyingMedals();
							this.drawPending = 1;
						} else if (messageTimer == 0) {
							// With no medals left, message 0 shows for 10 frames and 300 medals
							// are granted. The messageTimer check stops the grant from repeating
							// while the message is up.
							messageKind = 0;
							messageTimer = 10;
							MedalMania2.medals += 300;
						}
					}
				}
				// Consumes the key, so each press inserts once.
				lastKeyCode = -999;
				// While paused, the board neither steps nor posts.
				if (!MedalMania2.paused) {
					// runningFlag brackets the step so surfaceDestroyed can wait for it to finish.
					this.runningFlag = 1;
					updateFrame();
					this.runningFlag = 0;
				}
			}
		}
	}

	/// ビジュアル系

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int paramInt1,int paramInt2, int paramInt3) {
		// Lays out two 79x48 zoom buttons side by side around the center, with a 1 px gap, 60 px
		// above the bottom.
		this.viewWidth = paramInt2;
		this.viewHeight = paramInt3;

		int zoomBtnW = 79;
		int zoomBtnH = 48;
		int spacing = 1;

		int centerX = this.viewWidth / 2;
		int zoomInLeft = centerX - zoomBtnW - spacing;
		int zoomOutLeft = centerX + spacing;
		int btnTop = this.viewHeight - 60;

		this.zoomInRect = new Rect(zoomInLeft, btnTop, zoomInLeft + zoomBtnW, btnTop + zoomBtnH);
		this.zoomOutRect = new Rect(zoomOutLeft, btnTop, zoomOutLeft + zoomBtnW, btnTop + zoomBtnH);
		this.zoomSrcRect = new Rect(0, 0, zoomBtnW, zoomBtnH);
		this.zoomInHit = new Rect(zoomInLeft, btnTop, zoomInLeft + zoomBtnW, btnTop + zoomBtnH);
		this.zoomOutHit = new Rect(zoomOutLeft, btnTop, zoomOutLeft + zoomBtnW, btnTop + zoomBtnH);

		// Fits the board with a 2 px margin: the scale is min(width/252, height/282), clamped to
		// 0.75..3.5. densityScale is reused for the height ratio. A 1080x1920 view gives 4.29 and
		// 6.81, so the scale is 3.5.
		this.baseScale = this.viewWidth / 252.0f;
		this.densityScale = this.viewHeight / 282.0f;

		if (this.baseScale > this.densityScale) {
			this.baseScale = this.densityScale;
		}

		if (this.baseScale > 3.5) {
			this.baseScale = 3.5f;
		} else if (this.baseScale < 0.75) {
			this.baseScale = 0.75f;
		}

		// Centers the board at zoom 1. Scale 3.5 gives 875x980, so the offsets are (1080-875)/2 =
		// 102 and (1920-980)/2 = 470.
		this.drawOffsetX = (this.viewWidth - ((int) (this.baseScale * 100.0f) * 250) / 100) / 2;
		this.drawOffsetY = (this.viewHeight - ((int) (this.baseScale * 100.0f) * 280) / 100) / 2;

		setFocusable(true);
	}

	/**
	 * サーフェイスが作成された時
	 */
	@Override
	public final void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
		// Clears the stop request first so the new thread's loop runs, then starts the thread.
		MedalMania2.stopRequested = false;
		this.gameThread = new Thread(this);
		this.gameThread.start();

		setFocusable(true);
	}

	/**
	 * 破棄時
	 */
	@Override
	public final void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
		// Stops stepping and asks the loop to end. It then waits for any step in progress to
		// finish and joins the thread before clearing the field.
		MedalMania2.paused = true;
		MedalMania2.stopRequested = true;
		while (this.runningFlag == 1) {
		}
		try {
			this.gameThread.join();
		} catch (Exception localException) {
		}
		this.gameThread = null;
	}

	// タップ処理（メニュー選択とゲーム中のメダル投入）
	private void handleTap(int tapType, int tapX, int tapY) {
		// In attract mode with the menu shown, taps are mapped to board coordinates and tested
		// against the label hit boxes. Otherwise a release opens the menu.
		if (menuActive == 0) {
			if (menuState != 0) {
				for (int index = 0; index < 5; index++) {
					labelHighlight[index] = 0;
				}
				int adjustedX;
				int adjustedY;
				// At scale 1 only the offset is removed. Otherwise the board's origin on screen is
				// drawOffset - panOffset + panLimit, and the rest is divided by the scale. At
				// scale 2 with offsets and pan all 0, tap x 250 maps to 125.
				if (canvasScale == 1.0f) {
					adjustedX = tapX - drawOffsetX;
					adjustedY = tapY - drawOffsetY;
				} else {
					int centerX = drawOffsetX - panOffsetX + panLimitX;
					adjustedX = (tapX - centerX) * 100 / (int) (canvasScale * 100.0f);
					int centerY = drawOffsetY - panOffsetY + panLimitY;
					adjustedY = (tapY - centerY) * 100 / (int) (canvasScale * 100.0f);
				}
				// A down or move highlights the label under the finger, and drawMenuLabel counts
				// blinks from that.
				if (tapType == 0 || tapType == 2) {
					for (int index = 0; index < 5; index++) {
						if (labelRects[index] != null) {
							if (isInside(adjustedX, adjustedY, labelRects[index]) == 1) {
								labelHighlight[index] = 1;
							}
						}
					}
					drawPending = 1;
				}
				// A release acts on a label only if it was drawn highlighted. Zeroing labelBlink
				// stops the same release, which repeats every pass, from firing twice.
				if (tapType == 1) {
					if (labelRects[0] != null)// 0 START
					{
						if (isInside(adjustedX, adjustedY, labelRects[0]) == 1) {
							if (labelBlink[0] > 0) {
								labelBlink[0] = 0;
								// START switches to play mode and restarts the showcase for later.
								menuActive = 1;
								menuRow = 0;
								menuColumn = 0;
							}
						}
					}
					if (labelRects[1] != null)// 1 ランキングWEB
					{
						if (isInside(adjustedX, adjustedY, labelRects[1]) == 1)
						{
							if (labelBlink[1] > 0)
							{
								labelBlink[1] = 0;
								// The other labels post their task objects through game.runOnUi.
								game.runOnUi(new OpenUrlClickListener(game));
							}
						}
					}
					if (labelRects[2] != null) {
						if (isInside(adjustedX, adjustedY, labelRects[2]) == 1) {
							if (labelBlink[2] > 0)
							{
								labelBlink[2] = 0;
								game.runOnUi(new SettingTask(this));
							}
						}
					}
					if (labelRects[3] != null) {
						if (isInside(adjustedX, adjustedY, labelRects[3]) == 1) {
							if (labelBlink[3] > 0)
							{
								labelBlink[3] = 0;
								game.runOnUi(new MenuMessageRunnable(game));
							}
						}
					}
					if (labelRects[4] != null) {
						if (isInside(adjustedX, adjustedY, labelRects[4]) == 1) {
							if (labelBlink[4] > 0)
							{
								labelBlink[4] = 0;
								game.runOnUi(new SendScoreTask(this));
							}
						}
					}
					drawPending = 1;
				}
				return;
			}
			// From the showcase, a release brings up the menu.
			if (tapType == 1) {
				menuState = 1;
			}
		} else {
			// 押して離したらメダル投入キーとして扱う
			if (tapType == 0) {
				// In play, a down or move arms the flag. The next release becomes one center key
				// press, and clearing the flag keeps the repeated release from inserting again.
				pendingTouchFlag = 1;
			}
			if (tapType == 2) {
				pendingTouchFlag = 1;
			}
			if (tapType == 1) {
				if (pendingTouchFlag == 1) {
					lastKeyCode = KeyEvent.KEYCODE_DPAD_CENTER;
				}
				pendingTouchFlag = 0;
			}
		}
	}

	private void drawReelTile(int symbolIndex, int tileType, int x, int y,	int reelType) {
		// Uses column reelType*59 of buttonSheet with 36-pixel symbol rows. tileType 0 draws the
		// top 18 px, 1 the whole 36 and 2 the bottom 18 px.
		if (tileType == 0) {
			srcRect = new Rect(0 + reelType * 59, 0 + symbolIndex * 36,
					0 + reelType * 59 + 58, 0 + symbolIndex * 36 + 18);
			dstRect = new Rect(x, y, x + 58, y + 18);
		} else if (tileType == 1) {
			srcRect = new Rect(0 + reelType * 59, 0 + symbolIndex * 36,
					0 + reelType * 59 + 58, 0 + symbolIndex * 36 + 36);
			dstRect = new Rect(x, y, x + 58, y + 36);
		} else {
			srcRect = new Rect(0 + reelType * 59, 18 + symbolIndex * 36,
					0 + reelType * 59 + 58, symbolIndex * 36 + 36);
			dstRect = new Rect(x, y, x + 58, y + 18);
		}
		gameCanvas.drawBitmap(buttonSheet, srcRect, dstRect, null);
	}


	private void drawFlyingMedals() {
		// Draws every queued or flying medal as a column-2 chip.
		for (int index = 0; index < 6; index++) {
			if (ShotMedals.state[index] != 0) {
				drawLamp(2, ShotMedals.x[index], ShotMedals.y[index], ShotMedals.special[index]);
			}
		}
	}

	private void drawBackgroundColumn(int index, int x, int y) {
		// Takes effect tile index from effectSheet and stretches it to a random width and height
		// of 100..151 at (x,y).
		srcRect = new Rect(0 + 151 * index, 0, 0 + 151 * index + 151, 0 + 151);
		dstRect = new Rect(x, y, x + randomInRange(100, 151), y + randomInRange(100, 151));
		gameCanvas.drawBitmap(effectSheet, srcRect, dstRect, null);
	}

	// 投入したメダルの移動と最上段への着地
	private void moveMedals() {
		// Each launched medal moves through states 1 queued, 2 on the launcher, 3 bouncing, 4
		// landing and 0 done.
		for (int slot = 0; slot < 6; slot++) {
			if(ShotMedals.state[slot]==0) continue;

			// The medal is charged on its first step, only while the count is above 0, and placed
			// at its lane at y 63.
			if(ShotMedals.state[slot]==1) {
				if(MedalMania2.medals > 0) {
					MedalMania2.medals--;
				}
				ShotMedals.y[slot] = 63;
				ShotMedals.x[slot] = laneXs[ShotMedals.lane[slot]];
				ShotMedals.state[slot] = 2;
			} else if (ShotMedals.state[slot] == 2) {
				// Where it lands depends on the pusher. Phases 0 and 1 land at once, 2 and 3
				// bounce first, 4 bounces with a 71-in-101 chance and 5 lands.
				if (this.phase == 0 || this.phase == 1) {
					ShotMedals.state[slot] = 4;
				} else if (this.phase == 2) {
					ShotMedals.state[slot] = 3;
					if (randomInRange(0, 100) < 50) {
						ShotMedals.direction[slot] = 1;
					} else {
						ShotMedals.direction[slot] = -1;
					}
				} else if (this.phase == 3) {
					ShotMedals.state[slot] = 3;
					if (randomInRange(0, 100) < 50) {
						ShotMedals.direction[slot] = 1;
					} else {
						ShotMedals.direction[slot] = -1;
					}
				} else if (this.phase == 4 && randomInRange(0, 100) >= 30) {
					ShotMedals.state[slot] = 3;
					if (randomInRange(0, 100) < 50) {
						ShotMedals.direction[slot] = 1;
					} else {
						ShotMedals.direction[slot] = -1;
					}
				} else {
					ShotMedals.state[slot] = 4;
				}
			}

			// Landing clears the slot and decides whether this medal pushes the stack under it;
			// landFlag 0 pushes. activeCount includes this medal, so side moves below happen only
			// when it is the only medal in flight.
			if (ShotMedals.state[slot] == 4) {
				int activeCount = 0;
				for (int probe = 0; probe < 6; probe++) {
					if (ShotMedals.state[probe] != 0) {
						activeCount++;
					}
				}
				ShotMedals.state[slot] = 0;
				// landFlag 1 lands without pushing. That happens in phase 0, 20 in 101 times in
				// phase 1, never in phases 2 and 3, 30 in 101 in phase 4, and in phase 5.
				if (this.phase == 0) {
					ShotMedals.landFlag[slot] = 1;
				} else if (this.phase == 1) {
					if (randomInRange(0, 100) >= 20) {
						ShotMedals.landFlag[slot] = 0;
					} else {
						ShotMedals.landFlag[slot] = 1;
					}
				} else if (this.phase == 2) {
					ShotMedals.landFlag[slot] = 0;
				} else if (this.phase == 3) {
					ShotMedals.landFlag[slot] = 0;
				} else if (this.phase == 4 && randomInRange(0, 100) >= 30) {
					ShotMedals.landFlag[slot] = 0;
				} else {
					ShotMedals.landFlag[slot] = 1;
				}
				// The column comes from x: (x-39)/15, clamped to 0..10. Lane x 103 gives 4, and x
				// 178 gives 9.
				int col = (ShotMedals.x[slot] - 39) / 15;
				if (col < 0)
					col = 0;
				if (col > 10)
					col = 10;
				// The medal stacks on the first free depth of its column.
				for (int depth = 0; depth < 6; depth++) {
					if (GridTables11x6.placed[col][depth] == 0) {
						GridTables11x6.placed[col][depth] = 1;
						// Only a medal at depth 0 can push, with landFlag 0 or with depth 5 of the
						// shelf below filled. A level-0 stack then slides to an empty neighbour
						// (50 in 101 each way) or falls, and a fall can push level 1 and then
						// level 2 the same way.
						if (depth == 0) {
							GridTables11x6.landFlag[col][depth] = ShotMedals.landFlag[slot];
							if ((ShotMedals.landFlag[slot] == 0 || CellTables12x3x6.placed[col][0][5] != 0)
									&& CellTables12x3x6.placed[col][0][0] != 0)
							{
								if ((col != 0)
										&& (CellTables12x3x6.placed[col - 1][0][0] == 0)
										&& (randomInRange(0, 100) < 50)
										&& (activeCount == 1)) {
									CellTables12x3x6.moveLeft[col][0][0] = 1;
								} else if ((col != 10)
										&& (CellTables12x3x6.placed[col + 1][0][0] == 0)
										&& (randomInRange(0, 100) < 50)
										&& (activeCount == 1)) {
									CellTables12x3x6.moveRight[col][0][0] = 1;
								} else {
									CellTables12x3x6.falling[col][0][0] = 1;
									if (CellTables12x3x6.placed[col][1][0] != 0) {
										if ((col != 0)
												&& (CellTables12x3x6.placed[col - 1][1][0] == 0)
												&& (randomInRange(0, 100) < 50)
												&& (activeCount == 1)) {
											CellTables12x3x6.moveLeft[col][1][0] = 1;
										} else if ((col != 10)
												&& (CellTables12x3x6.placed[col + 1][1][0] == 0)
												&& (randomInRange(0, 100) < 50)
												&& (activeCount == 1)) {
											CellTables12x3x6.moveRight[col][1][0] = 1;
										} else if ((col == 10) && (randomInRange(0, 100) < 80)) {
											CellTables12x3x6.falling[col][1][0] = 2;
											if (CellTables12x3x6.placed[col + 1][2][0] != 0) {
												CellTables12x3x6.falling[col + 1][2][0] = 1;
											}
										} else {
											CellTables12x3x6.falling[col][1][0] = 1;
											if (CellTables12x3x6.placed[col][2][0] != 0) {
												if ((col != 0) && (CellTables12x3x6.placed[col - 1][2][0] == 0) && (randomInRange(0, 100) < 40) && (activeCount == 1)) {
													CellTables12x3x6.moveLeft[col][2][0] = 1;
												} else if ((col != 11) && (CellTables12x3x6.placed[col + 1][2][0] == 0) && (randomInRange(0, 100) < 70) && (activeCount == 1)) {
													CellTables12x3x6.moveRight[col][2][0] = 1;
												} else {
													CellTables12x3x6.falling[col][2][0] = 1;
												}
											}
										}
									}
								}
							}
						} else {
							// Deeper depths never push.
							GridTables11x6.landFlag[col][depth] = 1;
						}
						// Landed medals take y 76 minus 2 per depth and carry the special flag,
						// which the slot gives up.
						GridTables11x6.posX[col][depth] = ShotMedals.x[slot];
						GridTables11x6.posY[col][depth] = 76 - depth * 2;
						GridTables11x6.special[col][depth] = ShotMedals.special[slot];
						ShotMedals.special[slot] = 0;
						break;
					}
				}
			}

			// Bouncing in phases 2..4 moves 5..20 px per step and reflects at x 39 and 195. With a
			// 31-in-101 chance the medal keeps bouncing; otherwise it lands on its next step.
			if (ShotMedals.state[slot] == 3) {
				if (this.phase == 2 || this.phase == 3 || this.phase == 4) {
					ShotMedals.x[slot] = ShotMedals.x[slot] + ShotMedals.direction[slot] * randomInRange(5, 20);
					if (ShotMedals.x[slot] < 39) {
						ShotMedals.x[slot] = 39;
						ShotMedals.direction[slot] = 1;
					}
					if (ShotMedals.x[slot] > 195) {
						ShotMedals.x[slot] = 195;
						ShotMedals.direction[slot] = -1;
					}
					if (randomInRange(0, 100) >= 70) {
						continue;
					}
				}
				ShotMedals.state[slot] = 4;
			}
		}
		// Draws the medals still in flight.
		for (int slot = 0; slot < 6; slot++) {
			if (ShotMedals.state[slot] != 0) {
				drawLamp(2, ShotMedals.x[slot], ShotMedals.y[slot], ShotMedals.special[slot]);
			}
		}
	}

	// 上段のメダル台の移動・落下
	private void settleMedalColumns()
	{
		// Per-column count of drops queued this step into ShelfDrops, up to 5 deep before a drop
		// goes to another column.
		int[] columnBuffer = new int[12];

		// Phase 0 resolves the moves flagged by moveMedals. Levels are walked from the bottom (2)
		// up, so a column is emptied before the stack above falls into it.
		if (this.phase == 0) {
			for (int col = 0; col < 12; col++) {
				columnBuffer[col] = 0;
			}
			for (int level = 0; level < 3; level++) {
				for (int col = 0; col < 12; col++) {
					if (CellTables12x3x6.placed[col][2 - level][0] != 0) {
						if (CellTables12x3x6.falling[col][2 - level][0] != 0) {
							// A falling stack on level 0 or 1 moves to the next level down, one
							// column right when falling is 2, with fresh x and y for that level.
							// The target's own move flags are cleared first.
							if (level != 0) {
								if (CellTables12x3x6.falling[col][2 - level][0] == 2) {
									CellTables12x3x6.moveRight[col + 1][3 - level][0] = 0;
									CellTables12x3x6.moveLeft[col + 1][3 - level][0] = 0;
									CellTables12x3x6.falling[col + 1][3 - level][0] = 0;
									for (int slot = 0; slot < 6; slot++) {
										if (CellTables12x3x6.placed[col][2 - level][slot] != 0) {
											CellTables12x3x6.placed[col + 1][3 - level][slot] = 1;
											CellTables12x3x6.special[col + 1][3 - level][slot] = CellTables12x3x6.special[col][2 - level][slot];
											if (3 - level == 1) {
												CellTables12x3x6.posX[col + 1][3 - level][slot] = 38
														+ (col + 1) * 16
														+ randomInRange(0, 5);
												CellTables12x3x6.posY[col + 1][3 - level][slot] = 82 - slot
														* 2;
											} else {
												CellTables12x3x6.posX[col + 1][3 - level][slot] = 35
														+ (col + 1) * 15
														+ randomInRange(0, 5);
												CellTables12x3x6.posY[col + 1][3 - level][slot] = 89 - slot
														* 2;
											}
										}
									}
								} else {
									CellTables12x3x6.moveRight[col][3 - level][0] = 0;
									CellTables12x3x6.moveLeft[col][3 - level][0] = 0;
									CellTables12x3x6.falling[col][3 - level][0] = 0;
									for (int slot = 0; slot < 6; slot++) {
										if (CellTables12x3x6.placed[col][2 - level][slot] != 0) {
											CellTables12x3x6.placed[col][3 - level][slot] = 1;
											CellTables12x3x6.special[col][3 - level][slot] = CellTables12x3x6.special[col][2 - level][slot];
											if (3 - level == 1) {
												CellTables12x3x6.posX[col][3 - level][slot] = 38
														+ col
														* 16
														+ randomInRange(0, 5);
												CellTables12x3x6.posY[col][3 - level][slot] = 82 - slot
														* 2;
											} else {
												CellTables12x3x6.posX[col][3 - level][slot] = 35
														+ col
														* 15
														+ randomInRange(0, 5);
												CellTables12x3x6.posY[col][3 - level][slot] = 89 - slot
														* 2;
											}
										}
									}
								}
							} else {
								// 最下段から下の台へ落とす
								for (int slot = 0; slot < 6; slot++) {
									// Bottom-level medals fall into ShelfDrops at x = 30 + 16*col
									// plus -10..+20, clamped to 30..206, in column (x-23)/16. For
									// col 4, x 98 gives column 4.
									if (CellTables12x3x6.placed[col][2][slot] != 0) {
										int spawnX = 30 + col * 16
												- randomInRange(0, 10)
												+ randomInRange(0, 20);
										if (spawnX < 30)
											spawnX = 30;
										if (spawnX > 206)
											spawnX = 206;
										int targetCol = (spawnX - 30 + 7) / 16;
										if (targetCol > 11)
											targetCol = 11;
										// A full column passes the medal to the first column with
										// room, searching right from columns 0..5 and left from
										// 6..11.
										if (columnBuffer[targetCol] > 4) {
											if (targetCol < 6) {
												for (int search = targetCol; search < 12; search++) {
													if (columnBuffer[search] < 5) {
														targetCol = search;
														break;
													}
												}
											} else {
												for (int search = targetCol; search >= 0; search--) {
													if (columnBuffer[search] < 5) {
														targetCol = search;
														break;
													}
												}
											}
										}
										ShelfDrops.active[targetCol][columnBuffer[targetCol]] = 1;
										ShelfDrops.x[targetCol][columnBuffer[targetCol]] = spawnX;
										// Each queued drop starts 2 px higher than the last in its
										// column, from y 120, and gets a side flag 50 in 101
										// times.
										ShelfDrops.y[targetCol][columnBuffer[targetCol]] = 120 - columnBuffer[targetCol]
												* 2;

										if (randomInRange(0, 100) < 50) {
											if (targetCol < 7) {
												ShelfDrops.leftSideFlag[targetCol][columnBuffer[targetCol]] = 1;
											} else {
												ShelfDrops.rightSideFlag[targetCol][columnBuffer[targetCol]] = 1;
											}
										}

										ShelfDrops.special[targetCol][columnBuffer[targetCol]] = CellTables12x3x6.special[col][2][slot];
										columnBuffer[targetCol]++;
									}
								}
							}
							// The source stack is emptied whichever branch moved it.
							for (int slot = 0; slot < 6; slot++) {
								CellTables12x3x6.placed[col][2 - level][slot] = 0;
								CellTables12x3x6.special[col][2 - level][slot] = 0;
							}
							CellTables12x3x6.falling[col][2 - level][0] = 0;
						} else if (CellTables12x3x6.moveLeft[col][2 - level][0] == 1)
						{
							// A side move shifts the stack one column on the same level, with new
							// positions for that level.
							CellTables12x3x6.moveRight[col - 1][2 - level][0] = 0;
							CellTables12x3x6.moveLeft[col - 1][2 - level][0] = 0;
							CellTables12x3x6.falling[col - 1][2 - level][0] = 0;
							for (int slot = 0; slot < 6; slot++) {
								if (CellTables12x3x6.placed[col][2 - level][slot] != 0) {
									CellTables12x3x6.placed[col - 1][2 - level][slot] = 1;
									CellTables12x3x6.special[col - 1][2 - level][slot] = CellTables12x3x6.special[col][2 - level][slot];
									if (2 - level == 0) {
										CellTables12x3x6.posX[col - 1][2 - level][slot] = 43
												+ (col - 1) * 15
												+ randomInRange(0, 5);
										CellTables12x3x6.posY[col - 1][2 - level][slot] = 76 - slot
												* 2;
									} else if (2 - level == 1) {
										CellTables12x3x6.posX[col - 1][2 - level][slot] = 38
												+ (col - 1) * 16
												+ randomInRange(0, 5);
										CellTables12x3x6.posY[col - 1][2 - level][slot] = 82 - slot
												* 2;
									} else {
										CellTables12x3x6.posX[col - 1][2 - level][slot] = 35
												+ (col - 1) * 15
												+ randomInRange(0, 5);
										CellTables12x3x6.posY[col - 1][2 - level][slot] = 89 - slot
												* 2;
									}
								}
							}
							for (int slot = 0; slot < 6; slot++) {
								CellTables12x3x6.placed[col][2 - level][slot] = 0;
								CellTables12x3x6.special[col][2 - level][slot] = 0;
							}
							CellTables12x3x6.moveLeft[col][2 - level][0] = 0;
						} else if (CellTables12x3x6.moveRight[col][2 - level][0] == 1)
						{
							CellTables12x3x6.moveRight[col + 1][2 - level][0] = 0;
							CellTables12x3x6.moveLeft[col + 1][2 - level][0] = 0;
							CellTables12x3x6.falling[col + 1][2 - level][0] = 0;
							for (int slot = 0; slot < 6; slot++) {
								if (CellTables12x3x6.placed[col][2 - level][slot] != 0) {
									CellTables12x3x6.placed[col + 1][2 - level][slot] = 1;
									CellTables12x3x6.special[col + 1][2 - level][slot] = CellTables12x3x6.special[col][2 - level][slot];
									if (2 - level == 0) {
										CellTables12x3x6.posX[col + 1][2 - level][slot] = 43
												+ (col + 1) * 15
												+ randomInRange(0, 5);
										CellTables12x3x6.posY[col + 1][2 - level][slot] = 76 - slot
												* 2;
									} else if (2 - level == 1) {
										CellTables12x3x6.posX[col + 1][2 - level][slot] = 38
												+ (col + 1) * 16
												+ randomInRange(0, 5);
										CellTables12x3x6.posY[col + 1][2 - level][slot] = 82 - slot
												* 2;
									} else {
										CellTables12x3x6.posX[col + 1][2 - level][slot] = 35
												+ (col + 1) * 15
												+ randomInRange(0, 5);
										CellTables12x3x6.posY[col + 1][2 - level][slot] = 89 - slot
												* 2;
									}
								}
							}
							for (int slot = 0; slot < 6; slot++) {
								CellTables12x3x6.placed[col][2 - level][slot] = 0;
								CellTables12x3x6.special[col][2 - level][slot] = 0;
							}
							CellTables12x3x6.moveRight[col][2 - level][0] = 0;
						}
					}
				}
			}

			// After the shelves settle, medals on the launch row move to the first free depth of
			// the same column on level 0, keeping their special flag.
			for (int col = 0; col < 11; col++) {
				for (int slot = 0; slot < 6; slot++) {
					if (GridTables11x6.placed[col][slot] != 0) {
						GridTables11x6.placed[col][slot] = 0;
						for (int depth = 0; depth < 6; depth++) {
							if (CellTables12x3x6.placed[col][0][depth] == 0) {
								CellTables12x3x6.placed[col][0][depth] = 1;

								CellTables12x3x6.moveRight[col][0][depth] = 0;
								CellTables12x3x6.moveLeft[col][0][depth] = 0;
								CellTables12x3x6.falling[col][0][depth] = 0;

								CellTables12x3x6.posX[col][0][depth] = 43
										+ col * 15 + randomInRange(0, 5);
								CellTables12x3x6.posY[col][0][depth] = 76 - depth
										* 2;

								CellTables12x3x6.special[col][0][depth] = GridTables11x6.special[col][slot];
								GridTables11x6.special[col][slot] = 0;
								break;
							}
						}
					}
				}
			}

		} else {
			// The other phases draw the launch row. A column whose first entry is empty is
			// cleared.
			for (int col = 0; col < 11; col++) {
				for (int slot = 0; slot < 6; slot++) {
					if (GridTables11x6.placed[col][0] != 0) {
						if (GridTables11x6.placed[col][slot] != 0) {
							drawLamp(
									0,
									GridTables11x6.posX[col][slot],
									GridTables11x6.posY[col][slot],
									GridTables11x6.special[col][slot]);
						}
					} else {
						GridTables11x6.placed[col][slot] = 0;
						GridTables11x6.special[col][slot] = 0;
					}
				}
			}


			// The launch row sways with the pusher: down 4 px in phases 1 and 2, back up 4 px
			// otherwise, stopping at y 76 minus 2 per depth.
			if (this.phase == 1 || this.phase == 2) {
				for (int col = 0; col < 11; col++) {
					for (int slot = 0; slot < 6; slot++) {
						if (GridTables11x6.placed[col][slot] != 0) {
							GridTables11x6.posY[col][slot] += 4;
						}
					}
				}
			} else {
				for (int col = 0; col < 11; col++) {
					for (int slot = 0; slot < 6; slot++) {
						if (GridTables11x6.placed[col][slot] != 0) {
							GridTables11x6.posY[col][slot] = GridTables11x6.posY[col][slot] - 4;
							if (GridTables11x6.posY[col][slot] < 76 - slot * 2) {
								GridTables11x6.posY[col][slot] = 76 - slot * 2;
							}
						}
					}
				}
			}
		}
	}

	// 上段のメダルの描画と揺れ
	private void settleSymbolGrid() {
		// Draws the upper shelf. Stacks whose first entry is empty are cleared.
		for (int level = 0; level < 3; level++) {
			for (int col = 0; col < 12; col++) {
				for (int slot = 0; slot < 6; slot++) {
					if (CellTables12x3x6.placed[col][level][0] != 0) {
						if (CellTables12x3x6.placed[col][level][slot] != 0) {
							drawLamp(0, CellTables12x3x6.posX[col][level][slot],
									CellTables12x3x6.posY[col][level][slot],
									CellTables12x3x6.special[col][level][slot]);
						}
					} else {
						CellTables12x3x6.placed[col][level][slot] = 0;
						CellTables12x3x6.special[col][level][slot] = 0;
					}
				}
			}
		}

		// In phases 3..5, resting stacks move up 4 px, stopping at 76 minus 2 per slot; falling
		// stacks move up 2 px, and sliding stacks shift 4 px sideways. In phases 0..2, everything
		// moves down 4 px.
		if (this.phase != 0 && this.phase != 1 && this.phase != 2) {
			for (int level = 0; level < 3; level++) {
				for (int col = 0; col < 12; col++) {
					for (int slot = 0; slot < 6; slot++) {
						if (CellTables12x3x6.placed[col][level][slot] != 0) {
							if(CellTables12x3x6.falling[col][level][0] == 0) {
								CellTables12x3x6.posY[col][level][slot] = CellTables12x3x6.posY[col][level][slot] - 4;
								if(CellTables12x3x6.posY[col][level][slot] < 76 - slot * 2) {
									CellTables12x3x6.posY[col][level][slot] = 76 - slot * 2;
								}
							} else {
								CellTables12x3x6.posY[col][level][slot] = CellTables12x3x6.posY[col][level][slot] - 2;
								if(CellTables12x3x6.placed[col][level][slot] == 2)
									CellTables12x3x6.posX[col][level][slot] = CellTables12x3x6.posX[col][level][slot] + 4;
							}
							if(CellTables12x3x6.moveLeft[col][level][0] == 1)
								CellTables12x3x6.posX[col][level][slot]=CellTables12x3x6.posX[col][level][slot]-4;
							if(CellTables12x3x6.moveRight[col][level][0] == 1)
								CellTables12x3x6.posX[col][level][slot]=CellTables12x3x6.posX[col][level][slot]+4;
						}
					}
				}
			}
		} else {
			for (int level = 0; level < 3; level++) {
				for (int col = 0; col < 12; col++) {
					for (int slot = 0; slot < 6; slot++) {
						if (CellTables12x3x6.placed[col][level][slot] != 0) {
							CellTables12x3x6.posY[col][level][slot] += 4;
						}
					}
				}
			}
		}
	}

	// 上段から下段へ落ちるメダルの移動と下段の押し出し判定
	private void moveCoinsOnBoard() {
		// Phases 0..2 draw the drops and move them down 6 px per step.
		if(this.phase == 0 || this.phase == 1 || this.phase == 2)
		{
			for(int i1=0;i1<12;i1++)
			{
				for(int j1=0;j1<6;j1++)
				{
					if(ShelfDrops.active[i1][0] != 0)
					{
						if(ShelfDrops.active[i1][j1] != 0)
						{
							drawLamp(1, ShelfDrops.x[i1][j1], ShelfDrops.y[i1][j1], ShelfDrops.special[i1][j1]);
							ShelfDrops.y[i1][j1] = ShelfDrops.y[i1][j1]+6;
						}
					}
					else
					{
						ShelfDrops.active[i1][j1] = 0;
						ShelfDrops.special[i1][j1] = 0;
					}
				}
			}
			// Phase 0 lets arriving drops push level 0 of the lower shelf. Columns 0..5 prefer a
			// move left (90 in 101), columns 6..11 prefer right, and column 11 may fall one column
			// right (70 in 101).
			if(this.phase==0)
			{
				for (int k1 = 0;k1<6; k1++)
				{
					if(ShelfDrops.active[k1][0] != 0 && CellTables14x7x6.placed[k1][0][0] != 0)
					{
						if ((k1 != 0) && (CellTables14x7x6.placed[k1-1][0][0] == 0) && (randomInRange(0, 100)<90))
						{
							CellTables14x7x6.moveLeft[k1][0][0]=1;
						} else if((k1 != 11) && (CellTables14x7x6.placed[k1+1][0][0] == 0) && (randomInRange(0, 100)<80))
						{
							CellTables14x7x6.moveRight[k1][0][0]=1;
						} else
						{
							CellTables14x7x6.falling[k1][0][0]=1;
						}
					}
				}
				for (int temp2 = 6;temp2<12; temp2++)
				{
					if(ShelfDrops.active[temp2][0] != 0 && CellTables14x7x6.placed[temp2][0][0]!= 0)
					{
						if((temp2 != 11) && (CellTables14x7x6.placed[temp2+1][0][0] == 0) && (randomInRange(0, 100)<90))
						{
							CellTables14x7x6.moveRight[temp2][0][0]=1;
						} else if((temp2 != 0) && (CellTables14x7x6.placed[temp2-1][0][0] == 0) && (randomInRange(0, 100)<80))
						{
							CellTables14x7x6.moveLeft[temp2][0][0] = 1;
						} else if((temp2 == 11) && (randomInRange(0, 100)<70))
						{
							CellTables14x7x6.falling[temp2][0][0] = 2;
						} else
						{
							CellTables14x7x6.falling[temp2][0][0] = 1;
						}
					}
				}

				// Falls on level 0 push the 13 columns of level 1 the same way. Column 12 takes a
				// right-side fall from column 11.
				for (int l1 =0;l1<6;l1++)
				{
					if(CellTables14x7x6.falling[l1][0][0]==1 && CellTables14x7x6.placed[l1][1][0]!=0)
					{
						if(l1!=0&&CellTables14x7x6.placed[l1-1][1][0]==0&&randomInRange(0, 100)<70)
						{
							CellTables14x7x6.moveLeft[l1][1][0]=1;
						} else if(l1!=12&&CellTables14x7x6.placed[l1+1][1][0]==0&&randomInRange(0, 100)<80)
						{
							CellTables14x7x6.moveRight[l1][1][0]=1;
						} else
						{
							CellTables14x7x6.falling[l1][1][0]=1;
						}
					}
				}
				for (int gg1=6; gg1<13; gg1++)
				{
					if((CellTables14x7x6.falling[gg1][0][0] == 1 || gg1 == 12 && CellTables14x7x6.falling[gg1 - 1][0][0] == 2)
							&& CellTables14x7x6.placed[gg1][1][0] != 0)
					{
						if(gg1 != 12 && CellTables14x7x6.placed[gg1+1][1][0] == 0 && randomInRange(0, 100)<70)
						{
							CellTables14x7x6.moveRight[gg1][1][0]=1;
						}
						else if(gg1 != 0 && CellTables14x7x6.placed[gg1-1][1][0] == 0 && randomInRange(0, 100)<80)
						{
							CellTables14x7x6.moveLeft[gg1][1][0]=1;
						}
						else if(gg1 == 12 && randomInRange(0, 100)<80)
						{
							CellTables14x7x6.falling[gg1][1][0] = 2;
						}
						else{ CellTables14x7x6.falling[gg1][1][0] = 1; }
					}
				}
				// Falls on each level push the level below, down to level 6, for columns 0..6 and
				// 7..13. The edge columns 0 and 13 push their stack off the board with a 60-in-101
				// chance (offEdge), and, on levels 2..4, the stack below them too with another 60
				// in 101.
				for (int k11 =0;k11<5;k11++)
				{
					for (int index1=0;index1<7;index1++)
					{
						if((CellTables14x7x6.falling[index1][k11+1][0]==1 || (index1==13&&CellTables14x7x6.falling[index1-1][k11+1][0]==2))
								&& CellTables14x7x6.placed[index1][k11 +2][0]!=0)
						{
							if(index1==0&&randomInRange(0, 100)<60)
							{
								CellTables14x7x6.moveLeft[index1][k11+2][0] = 1;
								CellTables14x7x6.offEdge[index1][k11+2][0] = 1;
								if(k11<3&&randomInRange(0, 100)<60)
								{
									CellTables14x7x6.moveLeft[index1][k11+3][0]=1;
									CellTables14x7x6.offEdge[index1][k11+3][0] = 1;
								}
							}
							else if(index1!=0&&CellTables14x7x6.placed[index1-1][k11+2][0]==0&&randomInRange(0, 100)<80)
							{
								CellTables14x7x6.moveLeft[index1][k11+2][0]=1;
							}
							else if(index1!=13&&CellTables14x7x6.placed[index1+1][k11+2][0]==0&&randomInRange(0, 100)<80)
							{
								CellTables14x7x6.moveRight[index1][k11+2][0]=1;
							} else
							{
								CellTables14x7x6.falling[index1][k11+2][0]=1;
							}
						}
					}
				}
				// An edge stack next to a falling one may also slide off, 20 in 101 times.
				for (int f1=0;f1<4;f1++)
				{
					if(CellTables14x7x6.placed[1][f1+2][0]!=0 && CellTables14x7x6.falling[1][f1+2][0]==1 &&
							CellTables14x7x6.placed[0][f1+2][0]!=0 && CellTables14x7x6.falling[0][f1+2][0]==0 &&
							CellTables14x7x6.moveRight[0][f1+2][0]==0 && CellTables14x7x6.moveLeft[0][f1+2][0]==0 && randomInRange(0, 100)<20)
					{
						CellTables14x7x6.moveLeft[0][f1+2][0]=1;
						CellTables14x7x6.offEdge[0][f1+2][0]=1;
					}
				}

				for (int i2=0;i2<5;i2++)
				{
					for (int iVal=7;iVal<14;iVal++)
					{
						if((CellTables14x7x6.falling[iVal][i2+1][0]==1 || iVal==13&&CellTables14x7x6.falling[iVal-1][i2+1][0]==2)
								&& CellTables14x7x6.placed[iVal][i2+2][0]!=0)
						{
							if(iVal==13&&randomInRange(0, 100)<60)
							{
								CellTables14x7x6.moveRight[iVal][i2+2][0]=1;
								CellTables14x7x6.offEdge[iVal][i2+2][0]=1;
								if(i2<3&&randomInRange(0, 100)<60)
								{
									CellTables14x7x6.moveRight[iVal][i2+3][0] = 1;
									CellTables14x7x6.offEdge[iVal][i2+3][0] = 1;
								}
							} else if(iVal!=13&&CellTables14x7x6.placed[iVal+1][i2+2][0]==0&&randomInRange(0, 100)<80)
							{
								CellTables14x7x6.moveRight[iVal][i2+2][0]=1;
							} else if(iVal!=0&&CellTables14x7x6.placed[iVal-1][i2+2][0]==0&&randomInRange(0, 100)<80)
							{
								CellTables14x7x6.moveLeft[iVal][i2+2][0]=1;
							} else
							{
								CellTables14x7x6.falling[iVal][i2+2][0]=1;
							}
						}
					}
				}
				for (int i2=0;i2<4;i2++)
				{
					if(CellTables14x7x6.placed[12][i2+2][0] != 0 && CellTables14x7x6.falling[12][i2+2][0]==1 && CellTables14x7x6.placed[13][i2+2][0] != 0 && CellTables14x7x6.falling[13][i2+2][0]==0 && CellTables14x7x6.moveRight[13][i2+2][0] == 0 && CellTables14x7x6.moveLeft[13][i2+2][0] == 0 && randomInRange(0, 100)<20)
					{
						CellTables14x7x6.moveRight[13][i2+2][0] = 1;  CellTables14x7x6.offEdge[13][i2+2][0] = 1;
					}
				}
			}
			// 揺らした時は両端のメダル台を外へ落とす
			if(this.phase==2&&MedalMania2.shakeFlag==1)
			{
				// A shake in phase 2 pushes each edge stack on levels 2..6 off the board with a
				// 30-in-101 chance.
				int attempt = 0;
				do
				{
					if(CellTables14x7x6.placed[0][attempt+2][0]!=0&&randomInRange(0, 100)<30)
					{
						CellTables14x7x6.moveLeft[0][attempt+2][0]=1;
						CellTables14x7x6.moveRight[0][attempt+2][0]=0;
						CellTables14x7x6.falling[0][attempt+2][0]=0;
						CellTables14x7x6.offEdge[0][attempt+2][0]=1;
					}
					++attempt;

				} while ( attempt <5 );

				int temp3 = 0;
				do
				{
					if(CellTables14x7x6.placed[13][temp3+2][0]!=0&&randomInRange(0, 100)<30)
					{
						CellTables14x7x6.moveLeft[13][temp3+2][0]=0;
						CellTables14x7x6.moveRight[13][temp3+2][0]=1;
						CellTables14x7x6.falling[13][temp3+2][0]=0;
						CellTables14x7x6.offEdge[13][temp3+2][0]=1;
					}
					++temp3;

				} while (temp3 < 5);
				return;
			}
			return;
		}
		// Phase 3 keeps the drops falling.
		if (this.phase == 3) {
			for (int col = 0; col < 12; col++) {
				for (int slot = 0; slot < 6; slot++) {
					if (ShelfDrops.active[col][0] != 0) {
						if (ShelfDrops.active[col][slot] != 0) {
							drawLamp(1, ShelfDrops.x[col][slot],
									ShelfDrops.y[col][slot], ShelfDrops.special[col][slot]);
							ShelfDrops.y[col][slot] += 6;
						}
					} else {
						ShelfDrops.active[col][slot] = 0;
						ShelfDrops.special[col][slot] = 0;
					}
				}
			}
		}
		// Phase 4 lands every drop on level 0 of the lower shelf, at the first free depth of its
		// column, then clears the drop table.
		if(this.phase == 4) {
			for (int i01=0;i01<12;i01++)
			{
				for (int j01 = 0;j01<6;j01++)
				{
					if(ShelfDrops.active[i01][j01] != 0)
					{
						ShelfDrops.active[i01][j01] = 0;
						for (int k01 = 0;k01<6;k01++)
						{
							if(CellTables14x7x6.placed[i01][0][k01] == 0)
							{
								CellTables14x7x6.placed[i01][0][k01]=1;
								CellTables14x7x6.moveRight[i01][0][k01]=0;
								CellTables14x7x6.moveLeft[i01][0][k01]=0;
								CellTables14x7x6.falling[i01][0][k01]=0;
								CellTables14x7x6.offEdge[i01][0][k01]=0;
								CellTables14x7x6.posX[i01][0][k01] = 30+i01*16+randomInRange(0, 5);
								CellTables14x7x6.posY[i01][0][k01] = 137-k01*2;
								CellTables14x7x6.special[i01][0][k01] = ShelfDrops.special[i01][j01];

								break;
							}
						}
						ShelfDrops.special[i01][j01] = 0;
					}
				}
			}
			for (int main1 = 0; main1 < 12; main1++)
			{
				for (int k01 = 0;k01<6;k01++)
				{
					ShelfDrops.active[main1][k01] = 0;
					ShelfDrops.special[main1][k01] = 0;
				}
			}
			return;
		}
	}

	// 下段のメダル台の移動・落下と払い出し
	private void moveBonusGrid()
	{
		// Per-column count of medals sent to the payout tray this step.
		int[] columnBuffer = new int[14];
		// Draws the lower shelf. Stacks whose first entry is empty are cleared.
		for (int level = 0; level < 7; level++)
		{
			for (int col = 0; col < 14; col++)
			{
				for (int slot = 0; slot < 6; slot++)
				{
					if (CellTables14x7x6.placed[col][level][0] != 0)
					{
						if (CellTables14x7x6.placed[col][level][slot] != 0)
						{
							drawLamp(1, CellTables14x7x6.posX[col][level][slot],
									CellTables14x7x6.posY[col][level][slot],
									CellTables14x7x6.special[col][level][slot]);
						}
					}
					else
					{
						CellTables14x7x6.placed[col][level][slot] = 0;
						CellTables14x7x6.special[col][level][slot] = 0;
					}
				}
			}
		}

		// Phases 1 and 2 animate moves. Falling stacks drop 5 px with -2..+2 jitter, and sliding
		// stacks move 6 px. In phase 2, each medal of a column-0 stack moving left or a column-13
		// stack moving right adds 1 to the jackpot.
		if (this.phase == 1 || this.phase == 2)
		{
			for (int level = 0; level < 7; level++)
			{
				for (int col = 0; col < 14; col++)
				{
					for (int slot = 0; slot < 6; slot++)
					{
						if (CellTables14x7x6.placed[col][level][slot] != 0)
						{
							if (CellTables14x7x6.falling[col][level][0] != 0)
							{
								CellTables14x7x6.posY[col][level][slot] += 5;

								CellTables14x7x6.posX[col][level][slot] = CellTables14x7x6.posX[col][level][slot]
										- 2 + randomInRange(0, 4);

								if (CellTables14x7x6.falling[col][level][0] == 2)
									CellTables14x7x6.posX[col][level][slot] += 3;
								else if(level<2)
									CellTables14x7x6.posX[col][level][slot]-=col/3;
							}
							if(CellTables14x7x6.moveLeft[col][level][0]==1)
							{
								CellTables14x7x6.posX[col][level][slot] -= 6;
								if(this.phase==2&&col==0) { MedalMania2.jackpotAdded+=1;  MedalMania2.jackpotPool+=1; }
							}
							if(CellTables14x7x6.moveRight[col][level][0]==1)
							{
								CellTables14x7x6.posX[col][level][slot]+=6;
								if(this.phase==2&&col==13){ MedalMania2.jackpotAdded+=1;  MedalMania2.jackpotPool+=1; }
							}
						}
					}
				}
			}
			return;
		}
		if (this.phase == 3) {
			// Keeps the jackpot values within 18 digits.
			if (MedalMania2.jackpotAdded > 999999999999999999L) {
				MedalMania2.jackpotAdded = 999999999999999999L;
			}
			if (MedalMania2.jackpotPool > 999999999999999999L) {
				MedalMania2.jackpotPool = 999999999999999999L;
			}

			// A shake is caught with a 10-in-101 chance. Below 500 medals, message 1 shows;
			// otherwise message 2 shows and the count is zeroed. shakeFlag is cleared once caught.
			if(MedalMania2.shakeFlag==1 && randomInRange(0, 100)<10) {
				if(MedalMania2.medals < 500)
				{
					this.messageTimer=20;
					this.messageKind=1;
					playGameSound(1);

				}
				else
				{
					this.messageTimer=20;
					this.messageKind=2;
					MedalMania2.medals=0;
					playGameSound(1);
				}
				MedalMania2.shakeFlag=0;
			}

			for (int col = 0; col < 14; col++) {
				columnBuffer[col] = 0;
			}

			// Phase 3 applies the flagged moves bottom-up, as settleMedalColumns does. While a
			// shake is flagged and medals remain, a bottom stack can also drop, 10 in 101 times.
			for (int level = 0; level < 7; level++)
			{
				for (int col = 0; col < 14; col++)
				{
					if (CellTables14x7x6.placed[col][6 - level][0] != 0)
					{
						if (CellTables14x7x6.falling[col][6 - level][0] != 0
								|| (level == 0 && MedalMania2.shakeFlag == 1
										&& MedalMania2.medals != 0 && randomInRange(0, 100) < 10))
						{
							if (level != 0)
							{
								// A fall lands on the level below, one column right when falling
								// is 2, using that level's base x and y.
								if (CellTables14x7x6.falling[col][6 - level][0] == 2)
								{
									CellTables14x7x6.moveRight[col+1][7-level][0] = 0;
									CellTables14x7x6.moveLeft[col+1][7-level][0] = 0;
									CellTables14x7x6.falling[col+1][7-level][0] = 0;
									for (int slot = 0; slot < 6; slot++)
									{
										if (CellTables14x7x6.placed[col][6-level][slot] != 0)
										{
											CellTables14x7x6.placed[col+1][7-level][slot] = 1;

											CellTables14x7x6.special[col+1][7-level][slot] = CellTables14x7x6.special[col][6-level][slot];
											CellTables14x7x6.special[col][6 - level][slot] = 0;

											if (7 - level == 1)
											{
												CellTables14x7x6.posX[col+1][7-level][slot] = 27 + (col + 1) * 15 + randomInRange(0, 5);
												CellTables14x7x6.posY[col+1][7-level][slot] = 146 - slot * 2;

											}
											else if(7 - level == 2)
											{
												CellTables14x7x6.posX[col+1][7-level][slot] = 20 + (col + 1) * 15 + randomInRange(0, 5);
												CellTables14x7x6.posY[col+1][7-level][slot] = 155 - slot * 2;
											}
											else if(7 - level == 3)
											{
												CellTables14x7x6.posX[col+1][7-level][slot] = 19 + (col + 1) * 15 + randomInRange(0, 5);
												CellTables14x7x6.posY[col+1][7-level][slot] = 165 - slot * 2;
											}
											else if(7 - level == 4)
											{
												CellTables14x7x6.posX[col+1][7-level][slot] = 20 + (col + 1) * 15 + randomInRange(0, 5);
												CellTables14x7x6.posY[col+1][7-level][slot] = 175 - slot * 2;
											}
											else if(7 - level == 5)
											{
												CellTables14x7x6.posX[col+1][7-level][slot] = 21 + (col + 1) * 15 + randomInRange(0, 5);
												CellTables14x7x6.posY[col+1][7-level][slot] = 185 - slot * 2;
											}
											else
											{
												CellTables14x7x6.posX[col+1][7-level][slot] = 21 + (col + 1) * 15 + randomInRange(0, 5);
												CellTables14x7x6.posY[col+1][7-level][slot] = 195 - slot * 2;
											}
										}
									}
								}
								else
								{
									CellTables14x7x6.moveRight[col][7-level][0] = 0;
									CellTables14x7x6.moveLeft[col][7-level][0] = 0;
									CellTables14x7x6.falling[col][7-level][0] = 0;
									for (int slot = 0; slot < 6; slot++)
									{
										if (CellTables14x7x6.placed[col][6-level][slot] != 0)
										{
											CellTables14x7x6.placed[col][7-level][slot] = 1;
											CellTables14x7x6.special[col][7-level][slot] = CellTables14x7x6.special[col][6-level][slot];

											CellTables14x7x6.special[col][6-level][slot] = 0;
											if(7-level==1){
												CellTables14x7x6.posX[col][7-level][slot] = 27+col*15+randomInRange(0, 5);
												CellTables14x7x6.posY[col][7-level][slot] = 146-slot*2;
											}
											else if(7-level==2){
												CellTables14x7x6.posX[col][7-level][slot] = 20+col*15+randomInRange(0, 5);
												CellTables14x7x6.posY[col][7-level][slot] = 155-slot*2;
											}
											else if(7-level==3){
												CellTables14x7x6.posX[col][7-level][slot] = 19+col*15+randomInRange(0, 5);
												CellTables14x7x6.posY[col][7-level][slot] = 165-slot*2;
											}
											else if(7-level==4){
												CellTables14x7x6.posX[col][7-level][slot] = 20+col*15+randomInRange(0, 5);
												CellTables14x7x6.posY[col][7-level][slot] = 175-slot*2;
											}
											else if(7-level==5){
												CellTables14x7x6.posX[col][7-level][slot] = 21+col*15+randomInRange(0, 5);
												CellTables14x7x6.posY[col][7-level][slot] = 185-slot*2;
											}
											else
											{
												CellTables14x7x6.posX[col][7-level][slot] = 21+col*15+randomInRange(0, 5);
												CellTables14x7x6.posY[col][7-level][slot] = 195-slot*2;
											}
										}
									}
								}
							} else {
								// 最下段から払い出し口へ落とす
								for (int slot = 0; slot < 6; slot++)
								{
									// Bottom-level medals go to PayoutMedals at x = 20 + 15*col
									// plus -30..+30, clamped to 20..215, in column (x-20)/15.
									if (CellTables14x7x6.placed[col][6][slot] != 0)
									{
										int spawnX = 20 + col * 15
												- randomInRange(0, 30)
												+ randomInRange(0, 30);
										if (spawnX < 20)
											spawnX = 20;
										if (spawnX > 215)
											spawnX = 215;
										int targetCol = (spawnX - 20) / 15;
										if (targetCol > 13)
											targetCol = 13;

										// 落ちた位置に応じて賞品を押し出す
										if (slot == 0)
										{
											// The first medal of each dropping stack nudges prizes
											// by column: prize 0 from columns 13 and 12, prize 1
											// from 0 and 1, prize 2 from 5 and prize 3 from 10.
											// From the main column, kind 8 moves 70 in 101 times,
											// kinds above 3 30 in 101 and others 50 in 101. Each
											// nudge adds 1 to y and flips the frame, and past y
											// 147 the prize falls.
											if(Prizes.present[0]==1)
											{
												int temp4;
												if(Prizes.kind[0]==8) temp4=30; else
												{
													if(Prizes.kind[0]>3) temp4=70; else temp4=50;
												}

												if(col == 13 && randomInRange(0, 100) > temp4 ||col == 12 && randomInRange(0, 100) > 80)
												{
													Prizes.y[0]+=1;
													Prizes.sheet[0]=(Prizes.sheet[0]+1)%2;
													if(Prizes.y[0]>147){ Prizes.falling[0]=1; }
												}
											}
											if(Prizes.present[1]==1)
											{
												int b_iVal2;
												if(Prizes.kind[1]==8) b_iVal2=30; else
												{
													if(Prizes.kind[1]>3) b_iVal2=70; else b_iVal2=50;
												}

												if(col == 0 && randomInRange(0, 100) > b_iVal2 ||col == 1 && randomInRange(0, 100) > 80)
												{
													Prizes.y[1]+=1;
													Prizes.sheet[1]=(Prizes.sheet[1]+1)%2;
													if(Prizes.y[1]>147){ Prizes.falling[1]=1; }
												}
											}
											if(Prizes.present[2]==1)
											{
												int b_t2;
												if(Prizes.kind[2]==8) b_t2=30; else
												{
													if(Prizes.kind[2]>3) b_t2=70; else b_t2=50;
												}

												if(col == 5 && randomInRange(0, 100) > b_t2)
												{
													Prizes.y[2]+=1;
													Prizes.sheet[2]=(Prizes.sheet[2]+1)%2;
													if(Prizes.y[2]>147){ Prizes.falling[2]=1; }
												}
											}
											if(Prizes.present[3]==1)
											{
												int b_iVal3;
												if(Prizes.kind[3]==8) b_iVal3=30; else
												{
													if(Prizes.kind[3]>3) b_iVal3=70; else b_iVal3=50;
												}

												if(col == 10 && randomInRange(0, 100) > b_iVal3)
												{
													Prizes.y[3]+=1;
													Prizes.sheet[3]=(Prizes.sheet[3]+1)%2;
													if(Prizes.y[3]>147){ Prizes.falling[3]=1; }
												}
											}
										}

										// Tray columns fill 5 deep, spilling right from columns
										// 0..6 and left from 7..13.
										if (columnBuffer[targetCol] > 4)
										{
											if (targetCol < 7)
											{
												for (int searchLeft = targetCol; searchLeft < 14; searchLeft++)
												{
													if (columnBuffer[searchLeft] < 5)
													{
														targetCol = searchLeft;
														break;
													}
												}
											} else
											{
												for (int searchRight = targetCol; searchRight >= 0; searchRight--)
												{
													if (columnBuffer[searchRight] < 5)
													{
														targetCol = searchRight;
														break;
													}
												}
											}
										}

										PayoutMedals.active[targetCol][columnBuffer[targetCol]] = 1;
										PayoutMedals.x[targetCol][columnBuffer[targetCol]] = spawnX;
										// Tray medals stack downward from y 209, 2 px each.
										PayoutMedals.y[targetCol][columnBuffer[targetCol]] = 209 + columnBuffer[targetCol]* 2;

										PayoutMedals.special[targetCol][columnBuffer[targetCol]] = CellTables14x7x6.special[col][6][slot];
										CellTables14x7x6.special[col][6][slot] = 0;
										columnBuffer[targetCol]++;
									}
								}
							}

							for (int slot = 0; slot < 6; slot++)
							{
								CellTables14x7x6.placed[col][6 - level][slot] = 0;
								CellTables14x7x6.special[col][6 - level][slot] = 0;
							}
							CellTables14x7x6.falling[col][6 - level][0] = 0;
						}
						else if (CellTables14x7x6.moveLeft[col][6 - level][0] == 1)
						{
							// A slide with offEdge set removes the stack without placing it, so
							// those medals leave the board.
							if (CellTables14x7x6.offEdge[col][6-level][0] == 0)
							{
								CellTables14x7x6.moveRight[col-1][6-level][0] = 0;
								CellTables14x7x6.moveLeft[col-1][6-level][0] = 0;
								CellTables14x7x6.falling[col-1][6-level][0] = 0;
								for (int slot = 0; slot < 6; slot++)
								{
									if (CellTables14x7x6.placed[col][6-level][slot] != 0)
									{
										CellTables14x7x6.placed[col-1][6-level][slot] = 1;

										CellTables14x7x6.special[col-1][6-level][slot] = CellTables14x7x6.special[col][6-level][slot];
										CellTables14x7x6.special[col][6 - level][slot] = 0;

										if (6 - level == 0)
										{
											CellTables14x7x6.posX[col-1][6-level][slot] = 30+(col-1)*16 + randomInRange(0, 5);
											CellTables14x7x6.posY[col-1][6-level][slot] = 137 - slot* 2;
										}
										else if (6 - level == 1)
										{
											CellTables14x7x6.posX[col-1][6-level][slot] = 27+(col-1)*15 + randomInRange(0, 5);
											CellTables14x7x6.posY[col-1][6-level][slot] = 146 - slot* 2;
										}
										else if (6 - level == 2)
										{
											CellTables14x7x6.posX[col-1][6-level][slot] = 20+(col-1)*15 + randomInRange(0, 5);
											CellTables14x7x6.posY[col-1][6-level][slot] = 155 - slot* 2;
										}
										else if (6 - level == 3)
										{
											CellTables14x7x6.posX[col-1][6-level][slot] = 19+(col-1)*15 + randomInRange(0, 5);
											CellTables14x7x6.posY[col-1][6-level][slot] = 165 - slot* 2;
										}
										else if (6 - level == 4)
										{
											CellTables14x7x6.posX[col-1][6-level][slot] = 20+(col-1)*15 + randomInRange(0, 5);
											CellTables14x7x6.posY[col-1][6-level][slot] = 175 - slot* 2;
										}
										else if (6 - level == 5)
										{
											CellTables14x7x6.posX[col-1][6-level][slot] = 21+(col-1)*15 + randomInRange(0, 5);
											CellTables14x7x6.posY[col-1][6-level][slot] = 185 - slot* 2;
										}
										else
										{
											CellTables14x7x6.posX[col-1][6-level][slot] = 21+(col-1)*15 + randomInRange(0, 5);
											CellTables14x7x6.posY[col-1][6-level][slot] = 195 - slot* 2;
										}
									}
								}
							}
							for (int slot = 0; slot < 6; slot++)
							{
								CellTables14x7x6.placed[col][6 - level][slot] = 0;
								CellTables14x7x6.special[col][6 - level][slot] = 0;
							}
							CellTables14x7x6.moveLeft[col][6 - level][0] = 0;
							CellTables14x7x6.offEdge[col][6 - level][0] = 0;
						}
						else if (CellTables14x7x6.moveRight[col][6 - level][0] == 1)
						{
							if (CellTables14x7x6.offEdge[col][6 - level][0] == 0)
							{
								CellTables14x7x6.moveRight[col + 1][6 - level][0] = 0;
								CellTables14x7x6.moveLeft[col + 1][6 - level][0] = 0;
								CellTables14x7x6.falling[col + 1][6 - level][0] = 0;
								for (int slot = 0; slot < 6; slot++)
								{
									if (CellTables14x7x6.placed[col][6-level][slot] != 0)
									{
										CellTables14x7x6.placed[col + 1][6-level][slot] = 1;

										CellTables14x7x6.special[col + 1][6-level][slot] = CellTables14x7x6.special[col][6-level][slot];
										CellTables14x7x6.special[col][6 - level][slot] = 0;

										if (6 - level == 0)
										{
											CellTables14x7x6.posX[col + 1][6-level][slot] = 30 + (col + 1)* 16 + randomInRange(0, 5);
											CellTables14x7x6.posY[col + 1][6-level][slot] = 137 - slot * 2;
										}
										else if (6 - level == 1)
										{
											CellTables14x7x6.posX[col + 1][6-level][slot] = 27 + (col + 1) * 15 + randomInRange(0, 5);
											CellTables14x7x6.posY[col + 1][6-level][slot] = 146 - slot * 2;
										}
										else if (6 - level == 2)
										{
											CellTables14x7x6.posX[col + 1][6-level][slot] = 20 + (col + 1)* 15 + randomInRange(0, 5);
											CellTables14x7x6.posY[col + 1][6-level][slot] = 155 - slot * 2;
										}
										else if (6 - level == 3)
										{
											CellTables14x7x6.posX[col + 1][6-level][slot] = 19	+ (col + 1)* 15+ randomInRange(0, 5);
											CellTables14x7x6.posY[col + 1][6-level][slot] = 165 - slot * 2;
										}
										else if (6 - level == 4)
										{
											CellTables14x7x6.posX[col + 1][6-level][slot] = 20+ (col + 1)* 15	+ randomInRange(0, 5);
											CellTables14x7x6.posY[col + 1][6-level][slot] = 175 - slot* 2;
										}
										else if (6 - level == 5)
										{
											CellTables14x7x6.posX[col + 1][6-level][slot] = 21+ (col + 1)* 15+ randomInRange(0, 5);
											CellTables14x7x6.posY[col + 1][6-level][slot] = 185 - slot* 2;
										}
										else
										{
											CellTables14x7x6.posX[col + 1][6-level][slot] = 21+ (col + 1)* 15+ randomInRange(0, 5);
											CellTables14x7x6.posY[col + 1][6-level][slot] = 195 - slot* 2;
										}
									}
								}
							}
							for (int slot = 0; slot < 6; slot++)
							{
								CellTables14x7x6.placed[col][6-level][slot]=0;
								CellTables14x7x6.special[col][6-level][slot]=0;
							}
							CellTables14x7x6.moveRight[col][6-level][0]=0;
							CellTables14x7x6.offEdge[col][6-level][0]=0;
						}
					}
				}
			}
			return;
		}
	}

	private void drawBackground() {
		// Copies the stored board art over the whole bitmap, clearing the previous step.
		this.gameCanvas.drawBitmap(this.backgroundBitmap, fullRect, fullRect,null);
	}

	private void drawForeground() {
		// Draws the lower half of medalSheet over the board, after the medals and prizes.
		gameCanvas.drawBitmap(medalSheet, lowerRect, fullRect, null);
	}
}
