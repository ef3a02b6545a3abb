/*
 * Runs a word-length reaction minigame: words of other lengths are shown one after another, and
 * the player must tap as soon as a 7-letter word appears. Each frame, MainLoop handles pause and
 * the shared CCPub.mGameCtrl state. During play it runs the timer, judges taps in CHKResult and
 * then lets MakeLetterIdx advance the word, while GameShow spells the current word with letter
 * sprites. A tap on an earlier word, or a timer past star score 5, fails the round; a tap on the
 * 7-letter word wins or fails against star score 0 and sets the score.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame013 
{
	/**
	 * Must equal the number of rows in LETTER_ERROR_TBL, since it bounds the random row index.
	 */
	private static final int LETTER_ERROR_MAX = 40;
	/**
	 * Words that are not 7 letters long (six or eight here), each row ending with a space that
	 * marks its end.
	 */
	private static final char[][] LETTER_ERROR_TBL =
	{ 
		{'a','b','r','o','a','d',' '},
		{'a','d','j','u','s','t',' '}, 
		{'a','b','u','l','i','a',' '},
		{'a','c','r','o','s','s',' '}, 
		{'a','c','t','i','v','e','l','y',' '},
		{'a','f','f','i','n','i','t','y',' '}, 
		{'a','e','r','o','s','t','a','t',' '},
		{'a','i','r','p','l','a','n','e',' '}, 
		{'b','a','c','k','u','p',' '},
		{'b','a','l','l','e','t',' '},
		{'b','a','c','k','e','r',' '},
		{'b','a','d','i','a','n',' '},
		{'b','a','c','k','y','a','r','d',' '},
		{'b','a','l','l','r','o','o','m',' '},
		{'b','i','l','l','f','o','l','d',' '},
		{'b','i','r','t','h','d','a','y',' '},
		{'c','a','n','a','d','a',' '},
		{'c','a','n','d','l','e',' '},
		{'c','a','b','r','i','t',' '},
		{'c','a','l','m','l','y',' '},
		{'c','a','c','h','a','l','o','t',' '},
		{'c','a','l','m','n','e','s','s',' '},
		{'c','a','l','e','n','d','a','r',' '},
		{'c','a','m','o','m','i','l','e',' '},
		{'d','e','p','e','n','d',' '},
		{'d','e','v','i','c','e',' '},
		{'d','a','e','d','a','l',' '},
		{'d','a','g','g','e','r',' '},
		{'d','a','f','t','n','e','s','s',' '},
		{'d','a','m','p','n','e','s','s',' '},
		{'d','a','t','e','b','o','o','k',' '},
		{'d','e','f','i','n','i','t','e',' '},
		{'e','l','e','v','e','n',' '},
		{'e','m','p','l','o','y',' '},
		{'e','g','o','b','o','o',' '},
		{'e','i','g','h','t','y',' '},
		{'e','c','c','l','e','s','i','a',' '},
		{'e','c','u','m','e','n','i','c',' '},
		{'e','a','r','t','h','p','e','a',' '},
		{'e','n','t','r','a','n','c','e',' '},

	};

	/**
	 * Must equal the number of rows in LETTER_RIGHT_TBL.
	 */
	private static final int LETTER_RIGHT_MAX = 15;
	/**
	 * Every row is a 7-letter word followed by the space terminator.
	 */
	private static final char[][] LETTER_RIGHT_TBL =
	{
		{'a','b','y','s','s','a','l',' '},
		{'a','c','h','i','e','v','e',' '},
		{'a','c','o','u','a','s','m',' '},
		{'b','a','g','p','i','p','e',' '},
		{'b','a','n','a','l','l','y',' '},
		{'b','a','r','g','a','i','n',' '},
		{'c','a','b','i','n','e','d',' '},
		{'c','a','l','z','a','d','a',' '},
		{'c','a','n','n','i','l','y',' '},
		{'d','a','d','a','i','s','t',' '},
		{'d','e','b','a','t','e','r',' '},
		{'d','e','l','i','g','h','t',' '},
		{'e','a','r','l','i','e','r',' '},
		{'e','c','o','l','o','g','y',' '},
		{'e','d','i','t','i','o','n',' '}
	};
	/**
	 * Distance between neighbouring letters on screen.
	 */
	private static final int CLETTERSPACE = 50;
	/**
	 * One sprite per letter a to z, indexed by letter minus 'a', so words may only contain
	 * lowercase letters.
	 */
	private static final int[] LETTER_ACTTBL =
	{
		R.drawable.act_013_a00, R.drawable.act_013_a01, R.drawable.act_013_a02, R.drawable.act_013_a03,
	  	R.drawable.act_013_a04, R.drawable.act_013_a05, R.drawable.act_013_a06, R.drawable.act_013_a07,
	  	R.drawable.act_013_a08, R.drawable.act_013_a09, R.drawable.act_013_a0a, R.drawable.act_013_a0b,
	  	R.drawable.act_013_a0c, R.drawable.act_013_a0d, R.drawable.act_013_a0e, R.drawable.act_013_a0f,
	  	R.drawable.act_013_a10, R.drawable.act_013_a11, R.drawable.act_013_a12, R.drawable.act_013_a13,
	  	R.drawable.act_013_a14, R.drawable.act_013_a15, R.drawable.act_013_a16, R.drawable.act_013_a17,
	  	R.drawable.act_013_a18, R.drawable.act_013_a19,
	};

	/**
	 * misCountTime turns on the reaction timer once the 7-letter word is shown.
	 */
	private boolean mRun, misCountTime;

	/**
	 * mLetterIdx is a row in whichever table the comparison of mAnswerIdx with mCorrectIdx
	 * selects; mMakeLetterDly counts frames until the next word.
	 */
	private  int mAnswerIdx, mCorrectIdx, mLetterIdx, mCurLetterLen, mMakeLetterDly;

	private void Initialize()
	{
		CCPub.InitPub();
		mRun = true;
		misCountTime = false;

		mAnswerIdx = 0;		// number of words shown so far; the 7-letter word appears when it reaches mCorrectIdx
		mCurLetterLen = 0;
		mMakeLetterDly = 0;
		mCorrectIdx = CCPub.Random(3)+4;
		CCPub.InitTime();
		// mMakeLetterDly is 0 here, so this call picks the first word at once and mAnswerIdx
		// becomes 1.
		MakeLetterIdx();
		CCWordAPI.InitString("[240,400]^Tap screen when a 7-letter word appears.", CCWordAPI.GAME_FONT, 1);
	}
	//------------------------------------------------------------------------------
	public void MainLoop()
	{
		// Loops one frame at a time until the shared state reaches GAMEEXIT; result screens, retry
		// and exit are all handled inside this one switch.
		Initialize();
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg, 0x00, 0x00);
		C_OPhoneApp.cLib.ClearACT();
		GameShow();
		CCPub.GameTitle();
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		CCPub.InitTime();
		while(mRun)
		{
			C_OPhoneApp.cLib.ClearACT();
			C_OPhoneApp.cLib.ReadTouch();
			C_OPhoneApp.cLib.getInput().ReadKeyBoard();

			// Pause input is read except while a win or fail screen is running.
			if(CCPub.mGameCtrl != CCPub.GAMEWIN && CCPub.mGameCtrl != CCPub.GAMEFAIL)
				CCPub.Pause();

			switch(CCPub.mGameCtrl)
			{
				// GAMEWIN_INIT and GAMEFAIL_INIT_TRUE set up their screen and then fall through, so the screen also
				// runs in this same frame.
				case CCPub.GAMEWIN_INIT:
					CCGameWin.Initialize();
					// fall through
				case CCPub.GAMEWIN:
					CCGameWin.MainLoop();
				break;

				case CCPub.GAMEFAIL_INIT_TRUE:
					CCGameFail.Initizlize(true);
					// fall through
				case CCPub.GAMEFAIL:
					CCGameFail.MainLoop();
				break;

				case CCPub.GAMEFAIL_INIT_FALSE:
					CCGameFail.Initizlize(false);
				break;

				case CCPub.GAMERETRY:
					Initialize();
				break;

				case CCPub.GAMEPAUSE:
					if(CCPub.GetPauseStatus())
						CCPub.mGameCtrl = CCPub.GAMEPAUSE;
				break;

				case CCPub.GAMEEXIT:
					mRun = false;

				break;

				default: if(!CCPub.GetPauseStatus())
						 {
							if(CCPub.mGameCtrl == 0)CCWordAPI.OnDraw();
							CCPub.input_CHKTouchDown();

							// CHKResult runs before MakeLetterIdx so that a tap is judged against
							// the word that was on screen, before this frame can replace it.
							Control();
							CHKResult();
							MakeLetterIdx();

						 }
				break;
			}

			if(CCPub.mGameCtrl == CCPub.GAMEEXIT)
				mRun = false;

			GameShow();
			C_OPhoneApp.cLib.WaitBLK();
		}

		C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
	}
	//------------------------------------------------------------------------------
	private void MakeLetterIdx()
	{
		int Ran;

		// Because of the post-decrement, after a reset to 80 the next word comes 81 calls later.
		// Once the 7-letter word shows, mAnswerIdx equals mCorrectIdx, and later expiries change
		// nothing.
		if(mMakeLetterDly-- != 0)
			return;
		else
		{
			mMakeLetterDly = 80;

			if(mAnswerIdx != mCorrectIdx)
			{
				if(++mAnswerIdx != mCorrectIdx)
				{
					// Rerolls until the row differs from the previous one, so the same wrong word
					// never shows twice in a row.
					do
					{
						Ran = CCPub.Random(LETTER_ERROR_MAX);

					}while(mLetterIdx == Ran);

					mLetterIdx = Ran;
					GetLetterLen(LETTER_ERROR_TBL[mLetterIdx]) ;

				}
				else
				{
					// The timer starts only now, so reaction time is measured from the 7-letter
					// word's appearance.
					misCountTime = true;
					CCPub.InitTime();

					mLetterIdx = CCPub.Random(LETTER_RIGHT_MAX);
					GetLetterLen(LETTER_RIGHT_TBL[mLetterIdx]);
				}

			}
		}
	}
	//------------------------------------------------------------------------------
	private void GetLetterLen(char[] LETTER_TBL) 
	{
		// Stores in mCurLetterLen the number of characters before the space terminator, which
		// every row must contain; for 'abroad' it is 6.
		mCurLetterLen=0;

		while(LETTER_TBL[mCurLetterLen] != ' ')
			mCurLetterLen++;
	}
	//------------------------------------------------------------------------------
	private void Control()
	{
		if(misCountTime)
		CCPub.TimeRun();
	}
	//------------------------------------------------------------------------------
	private void CHKResult()
	{
		// The timeout is checked first, so a tap in the same frame overrides its state with the
		// tap's result.
		if(CCPub.mCountTime > CCPub.GetStarScore(5))
		{
			CCWordAPI.InitString("[210,280,180,338,150,304]^Too slow!^You took too long to tap.^Let's try again?", CCWordAPI.RESULT_FONT, 1);
			CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
		}

		if((CCPub.mTouchFlag & CCPub.TOUCHDOWN) == CCPub.TOUCHDOWN)
		{
			if(mAnswerIdx != mCorrectIdx)
			{
				// A tap before the correct word fails, and the message names the word on screen
				// and gives its length.
				CCWordAPI.InitString("[195,330,165,304]^'" + new String(LETTER_ERROR_TBL[mLetterIdx], 0, mCurLetterLen) + "' has " + mCurLetterLen + " letters!^Let's try again?", CCWordAPI.RESULT_FONT, 1);
				CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
			}
			else
			{
				// A correct tap wins only below star score 0; at or above it, the fail screen
				// starts with false. Either way the time becomes the score.
				if(CCPub.mCountTime>=CCPub.GetStarScore(0))
					CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_FALSE;
				else
					CCPub.mGameCtrl = CCPub.GAMEWIN_INIT;

				CCPub.mCurScore = (int)CCPub.mCountTime;
			}
		}
	}
	//------------------------------------------------------------------------------
	private void GameShow()
	{
		// Reads the right-word table only once the sequence has reached mCorrectIdx, which matches
		// the table MakeLetterIdx drew mLetterIdx from.
		if(mAnswerIdx != mCorrectIdx)
			ShowLetter(LETTER_ERROR_TBL[mLetterIdx]);
		else
			ShowLetter(LETTER_RIGHT_TBL[mLetterIdx]);
	}


	//------------------------------------------------------------------------------
	private void ShowLetter(char[] LETTER_TBL)
	{
		// Centres the word on y 240. For 7 letters, Offset is (6*50)/2 = 150, so the letters sit
		// at y 90, 140, ... 390, with x fixed at 140.
		int Offset = ((mCurLetterLen - 1)*CLETTERSPACE)/2;

		for(int i=0;LETTER_TBL[i] != ' ';i++)
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(LETTER_ACTTBL[LETTER_TBL[i] - 'a'], 140, i*CLETTERSPACE + 240 - Offset, 1);

	}

}
