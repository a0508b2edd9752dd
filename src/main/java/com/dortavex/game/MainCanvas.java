/*
 * Runs a full-screen MIDP canvas that collects a name, a birth date and a gender, then shows an
 * age, a projected marriage month and year, and a random partner initial. One static state integer
 * decides what paint draws and how keyPressed and pointerPressed react; pointer taps are mapped
 * onto the same actions, and the back-icon tap calls keyPressed(-7) directly. Text is entered on a
 * separate Form whose Submit command copies both fields into userName and birthDate, which the
 * menu paints and the calculate action validates before computeAge runs. Leaving a screen with -7
 * first switches to a full-screen ad state, and onAdClosed then carries out the recorded
 * pendingAction. A Timer runs a RepaintTask every 100 ms, and every key and tap is also handed to
 * the AdBanner in view.
 */
package com.dortavex.game;

import com.dortavex.MarriageCalculator.CryptRider;
import com.dortavex.MarriageCalculator.MenuCanvas;
import com.dortavex.MarriageCalculator.ViewportHelper;
import com.dortavex.MarriageCalculator.GameData;
import com.dortavex.MarriageCalculator.SpriteLayer;

import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import obsatra.AdBanner;
import obsatra.ActionCallback;

import unnamed.FieldTokenizer;
import unnamed.ImageUtils;

public final class MainCanvas extends Canvas implements CommandListener,
		ActionCallback {

	/**
	 * State codes compared against the static state field. In transitionState a full-screen ad is
	 * drawn, and once it closes, onAdClosed finishes whatever pendingAction was recorded.
	 */
	private int splashState = 0, menuState = 1, transitionState = 3,
			gameOverState = 6, resultState = 7, quoteState = 8,
			jokeState = 9;

	private SpriteLayer textLayer;
	private Font font;
	/**
	 * Starts at 1, which is menuState, so a new canvas opens on the input menu rather than the
	 * splash. Because the field is static, the last screen carries over to any later instance of
	 * this class.
	 */
	private static int state = 1;
	private Timer timer;
	private Image menuBackground, gameBackground;
	private int screenWidth, screenHeight;
	private Image backIcon;
	private AdBanner view;

	private CryptRider cryptRider;

	/**
	 * Focus position shared by the menu and result screens and not reset when the screen changes.
	 * On the menu, 0 to 4 are name, date, male, female and calculate. On the result screen, 0 to 2
	 * are the share icons from right to left, and 3 and 4 are quotes and jokes. The values -1 and
	 * 5 highlight no item; the next press in the same direction selects an ad instead.
	 */
	private int selectedIndex;
	private static int topBarHeight;
	private static int bottomBarHeight;
	/**
	 * Set to the most recently constructed canvas.
	 */
	public static MainCanvas instance;
	/**
	 * Records what onAdClosed must do after the interstitial ad. 1 returns to the main canvas, 2
	 * returns to the input menu with the date fields cleared, and 3 returns to the result screen.
	 * It becomes -1 once that action has been handled.
	 */
	private int pendingAction;
	private int buttonHeight;
	private int buttonWidth;
	private int buttonX;
	private int buttonY;
	/**
	 * Running y position while the menu is painted. genderY and calculateY below are captured from
	 * it, so the hit tests in pointerPressed depend on the menu having been painted at least once.
	 */
	private int drawY;
	private int gap;
	private Image maleIcon, femaleIcon, maleSelectedIcon, femaleSelectedIcon,
			calculateButton, quotesIcon, jokesIcon, facebookIcon, twitterIcon,
			googleIcon;

	private Form inputForm = new Form("");
	private Command submitCommand = new Command("Submit", Command.SCREEN, 1);
	private Command exitCommand = new Command("Exit", Command.EXIT, 1);
	private TextField nameField = new TextField("Enter your Name:", "",
			30, TextField.ANY);
	private TextField birthDateField = new TextField(
			"Enter Birth Date(DD/MM/YYYY):", "", 10, TextField.ANY);
	/**
	 * These placeholders are what calculate validates until Submit replaces them. "Enter Name" has
	 * 10 characters and passes the name check, but "Enter Birth Date" has 16 characters, so
	 * calculate shows the date alert.
	 */
	private String userName = "Enter Name";
	private String birthDate = "Enter Birth Date";
	private String partnerInitial = "";
	private FieldTokenizer tokenizer;
	private Calendar calendar;

	private int calculateY;
	private int genderY;
	private int quoteY;
	private int lineHeight;
	private int textY;
	/**
	 * computeAge adds the current year and an offset to whatever value this already holds.
	 * onAdClosed sets it back to 0 when the result screen is left through the ad.
	 */
	private int marriageYear, selectedGender;
	private int randomIndex;
	private Command backCommand;

	private int birthDay, birthMonth, birthYear;
	private String token;

	private int currentDay;
	private int currentMonth;
	private int currentYear;
	private int ageYears;
	private int ageMonths;
	private int ageDays;

	public MainCanvas(final CryptRider cryptRider) {
		// Full-screen mode is set before the size is read a few lines below, so every layout is
		// based on the whole display.
		this.setFullScreenMode(true);

		inputForm.addCommand(exitCommand);
		inputForm.addCommand(submitCommand);
		inputForm.append(nameField);
		inputForm.append(birthDateField);

		// commandAction handles Submit and Exit from this form, and also the canvas BACK command
		// when that command exists.
		inputForm.setCommandListener(this);

		instance = this;
		this.screenWidth = getWidth();
		this.screenHeight = getHeight();
		this.cryptRider = cryptRider;
		textLayer = new SpriteLayer();

		// The canvas is passed twice; MainCanvas implements ActionCallback, which is how the
		// banner can reach onAdClosed.
		view = AdBanner.create(cryptRider, this.screenWidth, this.screenHeight, this,
				this, CryptRider.isRFWP);

		topBarHeight = view.getTopHeight();
		bottomBarHeight = view.getBottomHeight();
		// Example: on a 320-pixel-high screen with 40-pixel top and bottom bars, playHeight is
		// 240. The text layer is then 230 high and starts 46 pixels from the top.
		int playHeight = screenHeight - (topBarHeight + bottomBarHeight);

		textLayer.setSize(ImageUtils.percent(this.screenWidth, 96),
				playHeight - 10);
		textLayer.setPosition(ImageUtils.percent(this.screenWidth, 2),
				topBarHeight + 6);

		textLayer.setText(GameData.introText);
		// All resources are loaded inside one try. If any image fails with an IOException, the
		// images after it stay null, and the layout sizes and the calendar assigned further down
		// are never set either.
		try {
			backIcon = Image.createImage("/res/menu/back.png");
			backIcon = ImageUtils.resize(backIcon, this.screenWidth * 30 / 100,
					this.screenHeight * 12 / 100);

			menuBackground = Image.createImage("/res/game/back1.png");
			menuBackground = ImageUtils.resize(menuBackground, this.screenWidth,
					this.screenHeight);

			gameBackground = Image.createImage("/res/game/back2.png");
			gameBackground = ImageUtils.resize(gameBackground, this.screenWidth,
					this.screenHeight);

			Image.createImage("/res/game/back.png");

			// Only a starting value; applyFont replaces it on every menu and result paint.
			font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);

			maleIcon = Image.createImage("/res/game/male.png");
			maleIcon = ImageUtils.resize(maleIcon, this.screenWidth * 30 / 100,
					this.screenHeight * 7 / 100);

			maleSelectedIcon = Image.createImage("/res/game/male1.png");
			maleSelectedIcon = ImageUtils.resize(maleSelectedIcon,
					this.screenWidth * 30 / 100, this.screenHeight * 7 / 100);

			femaleIcon = Image.createImage("/res/game/female.png");
			femaleIcon = ImageUtils.resize(femaleIcon, this.screenWidth * 30 / 100,
					this.screenHeight * 7 / 100);

			femaleSelectedIcon = Image.createImage("/res/game/female1.png");
			femaleSelectedIcon = ImageUtils.resize(femaleSelectedIcon,
					this.screenWidth * 30 / 100, this.screenHeight * 7 / 100);

			calculateButton = Image.createImage("/res/game/calculate.png");
			calculateButton = ImageUtils.resize(calculateButton,
					this.screenWidth * 30 / 100, this.screenHeight * 7 / 100);

			quotesIcon = Image.createImage("/res/game/quotes.png");
			quotesIcon = ImageUtils.resize(quotesIcon, this.screenWidth * 30 / 100,
					this.screenHeight * 7 / 100);

			jokesIcon = Image.createImage("/res/game/jokes.png");
			jokesIcon = ImageUtils.resize(jokesIcon, this.screenWidth * 30 / 100,
					this.screenHeight * 7 / 100);

			facebookIcon = Image.createImage("/res/game/facebook.png");
			// The share icons are square, with a side equal to 10% of the screen height, so they
			// scale with height rather than width.
			facebookIcon = ImageUtils.resize(facebookIcon,
					this.screenHeight * 10 / 100, this.screenHeight * 10 / 100);

			twitterIcon = Image.createImage("/res/game/twiter.png");
			twitterIcon = ImageUtils.resize(twitterIcon,
					this.screenHeight * 10 / 100, this.screenHeight * 10 / 100);

			googleIcon = Image.createImage("/res/game/google.png");
			googleIcon = ImageUtils.resize(googleIcon,
					this.screenHeight * 10 / 100, this.screenHeight * 10 / 100);
			startTimer();

			new ViewportHelper(getWidth());

			// Example on a 240x320 screen: buttonHeight 22, buttonWidth 182, buttonX 28, buttonY
			// 32, gap 9 and lineHeight 12 (integer division truncates). The menu paint later
			// overwrites lineHeight with the font height.
			buttonHeight = this.screenHeight * 7 / 100;
			buttonWidth = this.screenWidth * 76 / 100;
			buttonX = this.screenWidth * 12 / 100;
			buttonY = this.screenHeight * 10 / 100;
			gap = this.screenHeight * 3 / 100;
			lineHeight = this.screenWidth * 5 / 100;

			// Calendar.getInstance returns the time at this call, and computeAge reads this same
			// instance. The "current" date used for the age is therefore the moment the canvas was
			// created.
			calendar = Calendar.getInstance();

		} catch (IOException ex) {
			ex.printStackTrace();
		}

		// When CryptRider.isNokiaAsha501() is true, a BACK command takes the place of the painted
		// back icon. The icon is then neither drawn nor hit-tested in pointerPressed.
		if (CryptRider.isNokiaAsha501()) {

			backCommand = new Command("BACK", Command.BACK, 1);
			addCommand(backCommand);
			setCommandListener(this);

		}

	}

	/**
	 * Each paint sets fulladSkipAction to 2. onAdClosed forwards to MenuCanvas only when that
	 * value is 1, so ad closes seen after this canvas has painted are handled here.
	 */
	protected final void paint(Graphics g) {
		CryptRider.midlet.fulladSkipAction = 2;
		if (state == splashState) {
			startTimer();
			g.drawImage(MenuCanvas.logoImage, screenWidth / 2, screenHeight / 2,
					Graphics.VCENTER | Graphics.HCENTER);
			textLayer.paint(g);
			// The clip is reset to the full screen after the text layer paints, so the prompt
			// below is not cut off by any clip the layer may have set.
			g.setClip(0, 0, screenWidth, screenHeight);
			g.drawString("Press any key / touch", screenWidth / 2, screenHeight
					- view.getBottomHeight() - 5, Graphics.HCENTER | Graphics.BOTTOM);
		}

		else if (state == menuState) {
			g.drawImage(menuBackground, screenWidth / 2, screenHeight / 2,
					Graphics.VCENTER | Graphics.HCENTER);
			startTimer();

			System.out.println("selected index" + selectedIndex);

			// The element offsets used here are repeated in the hit tests in pointerPressed (name
			// band from buttonY * 2, date band one buttonHeight + gap lower). On 240x320 the name
			// box spans y 64 to 86 and the date box 95 to 117, so any spacing change here must be
			// mirrored there.
			drawY = buttonY * 2;
			// The focus highlight is a black frame 2 pixels larger on each side, drawn before the
			// item, only when there is no touch screen. The calculate button further down is
			// highlighted even on touch devices.
			if (!MenuCanvas.touchEnabled) {
				if (selectedIndex == 0) {
					g.setColor(0x0);
					g.fillRect(buttonX - 2, drawY - 2, buttonWidth + 4,
							buttonHeight + 4);
				}
			}
			g.setColor(0xffffff);
			applyFont(g);
			// lineHeight is only refreshed here. The result screen reuses whatever value the last
			// menu paint left.
			lineHeight = font.getHeight();
			g.fillRect(buttonX, drawY, buttonWidth, buttonHeight);
			// MIDP setColor ignores the top byte, so only the lower 24 bits of this value give the
			// text colour.
			g.setColor(0xffc07a87);
			g.drawString(userName, buttonX + 2, drawY + buttonHeight / 2
					- font.getHeight() / 2, Graphics.LEFT | Graphics.TOP);

			drawY += buttonHeight + gap;
			if (!MenuCanvas.touchEnabled) {
				if (selectedIndex == 1) {
					g.setColor(0x0);
					g.fillRect(buttonX - 2, drawY - 2, buttonWidth + 4,
							buttonHeight + 4);
				}
			}
			g.setColor(0xffffff);
			g.fillRect(buttonX, drawY, buttonWidth, buttonHeight);
			g.setColor(0xffc07a87);
			g.drawString(birthDate, buttonX + 2, drawY + buttonHeight / 2
					- font.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
			drawY += buttonHeight + 2;
			g.setColor(0x0);
			g.drawString("DD/MM/YYYY", buttonX, drawY, Graphics.LEFT
					| Graphics.TOP);
			drawY += lineHeight + gap;

			g.drawString("Gender:", 3, drawY, Graphics.LEFT | Graphics.TOP);
			drawY += lineHeight + gap;
			genderY = drawY;

			// Index 2 frames the male icon left of centre and index 3 frames the female icon right
			// of centre. Both frames use maleIcon's size, because all gender icons are resized to
			// the same dimensions.
			if (!MenuCanvas.touchEnabled) {
				if (selectedIndex == 2) {
					g.setColor(0x0);
					g.fillRect(screenWidth / 2 - maleIcon.getWidth() - 2,
							drawY - 2, maleIcon.getWidth() + 4,
							maleIcon.getHeight() + 4);
				} else if (selectedIndex == 3) {
					g.setColor(0x0);
					g.fillRect(screenWidth / 2 - 2, drawY - 2,
							maleIcon.getWidth() + 4, maleIcon.getHeight() + 4);
				}
			}

			if (selectedGender == 1) {
				g.drawImage(maleSelectedIcon, screenWidth / 2, drawY,
						Graphics.RIGHT | Graphics.TOP);
				g.drawImage(femaleIcon, screenWidth / 2, drawY, Graphics.LEFT
						| Graphics.TOP);
			} else if (selectedGender == 2) {
				g.drawImage(maleIcon, screenWidth / 2, drawY, Graphics.RIGHT
						| Graphics.TOP);
				g.drawImage(femaleSelectedIcon, screenWidth / 2, drawY,
						Graphics.LEFT | Graphics.TOP);
			} else {
				g.drawImage(maleIcon, screenWidth / 2, drawY, Graphics.RIGHT
						| Graphics.TOP);
				g.drawImage(femaleIcon, screenWidth / 2, drawY, Graphics.LEFT
						| Graphics.TOP);
			}

			// calculateY is the top of the calculate button. pointerPressed tests taps against it
			// together with the button's height.
			drawY += gap * 2 + maleIcon.getHeight();
			calculateY = drawY;

			if (selectedIndex == 4) {
				g.setColor(0x0);
				g.fillRect(screenWidth / 2 - calculateButton.getWidth() / 2
						- 2, drawY - 2, calculateButton.getWidth() + 4,
						calculateButton.getHeight() + 4);
			}
			g.drawImage(calculateButton, screenWidth / 2, drawY, Graphics.HCENTER
					| Graphics.TOP);

		} else if (state == resultState) {
			g.drawImage(gameBackground, screenWidth / 2, screenHeight / 2,
					Graphics.VCENTER | Graphics.HCENTER);

			// The share icons sit in a right-aligned row just under the top bar: facebookIcon at
			// the right edge, then twitterIcon, then googleIcon, each 2 pixels apart. Since all
			// three are the same size, facebookIcon's width places every frame and icon.
			if (!MenuCanvas.touchEnabled) {
				if (selectedIndex == 0) {
					g.setColor(0x0);
					g.fillRect(screenWidth - facebookIcon.getWidth() - 2, view.getTopHeight() - 2,
							facebookIcon.getWidth() + 4,
							facebookIcon.getHeight() + 4);
				} else if (selectedIndex == 1) {
					g.setColor(0x0);
					g.fillRect(screenWidth - facebookIcon.getWidth() * 2 - 4,
							view.getTopHeight() - 2, facebookIcon.getWidth() + 4,
							facebookIcon.getHeight() + 4);
				} else if (selectedIndex == 2) {
					g.setColor(0x0);
					g.fillRect(screenWidth - facebookIcon.getWidth() * 3 - 6,
							view.getTopHeight() - 2, facebookIcon.getWidth() + 4,
							facebookIcon.getHeight() + 4);
				}
			}
			g.drawImage(facebookIcon, screenWidth, view.getTopHeight(),
					Graphics.RIGHT | Graphics.TOP);
			g.drawImage(twitterIcon, screenWidth - facebookIcon.getWidth() - 2,
					view.getTopHeight(), Graphics.RIGHT | Graphics.TOP);
			g.drawImage(googleIcon,
					screenWidth - facebookIcon.getWidth() * 2 - 4, view.getTopHeight(),
					Graphics.RIGHT | Graphics.TOP);

			textY = buttonY * 2;

			g.setColor(0x8000);
			applyFont(g);
			g.drawString("Hi " + userName + ".....", buttonX, textY,
					Graphics.LEFT | Graphics.TOP);
			// Groups of lines are separated by 1.5 line heights, and lines within a group by one
			// line height.
			textY += lineHeight / 2 + lineHeight;
			g.drawString("Your age is:", buttonX, textY, Graphics.LEFT
					| Graphics.TOP);
			textY += lineHeight;
			g.drawString(ageYears + " years " + ageMonths + " months ", buttonX,
					textY, Graphics.LEFT | Graphics.TOP);
			textY += lineHeight;
			g.drawString(ageDays + " days", buttonX, textY, Graphics.LEFT
					| Graphics.TOP);

			textY += lineHeight / 2 + lineHeight;
			g.drawString("You can get married ", buttonX, textY, Graphics.LEFT
					| Graphics.TOP);
			textY += lineHeight;
			g.drawString("on: " + (currentMonth + 1) + " / " + marriageYear + "",
					buttonX, textY, Graphics.LEFT | Graphics.TOP);

			textY += lineHeight / 2 + lineHeight;
			g.drawString("Your partners name starts", buttonX, textY,
					Graphics.LEFT | Graphics.TOP);
			textY += lineHeight;
			g.drawString("with: " + partnerInitial, buttonX, textY - 10,
					Graphics.LEFT | Graphics.TOP);
			// The quotes and jokes buttons sit either side of the centre. Each is offset by a
			// quarter of its width, and its bottom edge is raised the same amount above the bottom
			// bar. Example: with width 72 the offset is 18 on each side, and the bottom edge is 18
			// pixels above the bar.
			if (selectedIndex == 3) {
				g.setColor(0x0);
				g.fillRect(screenWidth / 2 - quotesIcon.getWidth()
						- quotesIcon.getWidth() / 4 - 2, screenHeight
						- view.getBottomHeight() - 2 - quotesIcon.getWidth() / 4
						- quotesIcon.getHeight(), quotesIcon.getWidth() + 4,
						quotesIcon.getHeight() + 4);
			} else if (selectedIndex == 4) {
				g.setColor(0x0);
				g.fillRect(screenWidth / 2 + jokesIcon.getWidth() / 4 - 2,
						screenHeight - view.getBottomHeight() - 2 - quotesIcon.getWidth()
								/ 4 - quotesIcon.getHeight(),
						quotesIcon.getWidth() + 4, quotesIcon.getHeight() + 4);
			}

			// Quotes is anchored by its right-bottom corner and jokes by its left-bottom corner,
			// so the two buttons grow away from the centre.
			g.drawImage(quotesIcon, screenWidth / 2 - quotesIcon.getWidth() / 4,
					screenHeight - view.getBottomHeight() - quotesIcon.getWidth() / 4,
					Graphics.RIGHT | Graphics.BOTTOM);
			g.drawImage(jokesIcon, screenWidth / 2 + jokesIcon.getWidth() / 4,
					screenHeight - view.getBottomHeight() - jokesIcon.getWidth() / 4,
					Graphics.LEFT | Graphics.BOTTOM);

		} else if (state == quoteState) {
			// The banner and back icon are drawn here before the text layer. The common block at
			// the end of paint then draws them again on top.
			g.drawImage(gameBackground, screenWidth / 2, screenHeight / 2,
					Graphics.VCENTER | Graphics.HCENTER);
			g.setColor(0xff);
			g.setClip(0, 0, this.screenWidth, this.screenHeight);
			view.draw(g, 0, 0);
			view.setFullAdMode(false);
			if (!CryptRider.isNokiaAsha501()) {
				g.drawImage(backIcon, screenWidth, screenHeight,
						Graphics.RIGHT | Graphics.BOTTOM);
			}
			textLayer.paint(g);

		} else if (state == jokeState) {
			g.drawImage(gameBackground, screenWidth / 2, screenHeight / 2,
					Graphics.VCENTER | Graphics.HCENTER);
			g.setColor(0xff);
			view.draw(g, 0, 0);
			view.setFullAdMode(false);
			if (!CryptRider.isNokiaAsha501()) {
				g.drawImage(backIcon, screenWidth, screenHeight,
						Graphics.RIGHT | Graphics.BOTTOM);
			}
			textLayer.paint(g);

		} else if (state == transitionState) {
			// When drawFullAd returns false, paint itself calls onAdClosed with
			// AdBanner.closeAction, and pendingAction is carried out from within the paint call.
			view.setFullAdMode(true);

			if (!view.drawFullAd(g)) {
				onAdClosed(AdBanner.closeAction);

			}

		}

		// Banner and back icon overlay for every state except the full-screen ad.
		if (state != transitionState) {
			view.draw(g, 0, 0);
			view.setFullAdMode(false);
			if (!CryptRider.isNokiaAsha501()) {
				g.drawImage(backIcon, screenWidth, screenHeight,
						Graphics.RIGHT | Graphics.BOTTOM);
			}

		}

	}

	/**
	 * Picks the font from the screen size. Examples: 360x640 gets bold large, 240x400 bold medium,
	 * 240x320 bold small (height 320 fails the second test), and 176x220 plain small system font.
	 */
	private void applyFont(Graphics g) {
		if (screenWidth > 240 && screenHeight > 400) {
			this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
					Font.SIZE_LARGE);
		} else if (screenWidth >= 240 && screenHeight > 320) {

			this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
					Font.SIZE_MEDIUM);

		} else if (screenWidth > 176 && screenHeight > 220) {
			this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
					Font.SIZE_SMALL);

		} else {

			this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);

		}
		g.setFont(font);

	}

	private void parseBirthDate(String strBirthDate) {
		// Reads exactly three "/"-separated fields as day, month and year. A field that is not a
		// number is set to 0, so the range check after this call rejects it.
		tokenizer = new FieldTokenizer(strBirthDate, "/");
		// With the 10-character input the caller requires, "05/11/1992" gives 5, 11 and 1992;
		// Integer.parseInt accepts the leading zeros.
		for (int i = 0; i < 3; i++) {
			token = tokenizer.nextToken();

			if (i == 0) {
				try {
					birthDay = Integer.parseInt(token);
				} catch (NumberFormatException numberFormatException) {
					birthDay = 0;

				}
			} else if (i == 1) {
				try {
					birthMonth = Integer.parseInt(token);
				} catch (NumberFormatException n) {
					birthMonth = 0;

				}
			} else if (i == 2) {
				try {
					birthYear = Integer.parseInt(token);
				} catch (NumberFormatException numberFormatException) {
					birthYear = 0;

				}
			}
		}

	}

	private void computeAge() {
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based (January is 0), while birthMonth is entered one-based, so
		// the month difference follows that zero-based value; the result screen shows the month's
		// number.
		currentMonth = calendar.get(Calendar.MONTH);
		currentYear = calendar.get(Calendar.YEAR);

		// The age is computed by borrowing: days assume 30-day months and years start one short,
		// then carries fix it up. Example: born 15/6/1990, calendar day 10, month value 8, year
		// 2020 gives days 30-15+10=25, months 12-6+8=14, years 29; months reach 12, so years
		// become 30 and months 2.
		ageDays = 30 - birthDay + currentDay;
		ageMonths = 12 - birthMonth + currentMonth;
		ageYears = currentYear - birthYear - 1;
		if (ageDays >= 30) {
			ageDays -= 30;
			ageMonths++;
		}
		if (ageMonths >= 12) {
			ageYears++;
			ageMonths -= 12;
		}

		// Under 25 the offset is the year the user turns 25; otherwise it is four years ahead.
		// Example in 2020: age 20 gives 2025 and age 30 gives 2024, each added to the value
		// marriageYear already held.
		if (ageYears < 25) {
			marriageYear = marriageYear + currentYear + (25 - ageYears);
		} else {
			marriageYear = marriageYear + currentYear + 4;
		}

	}

	protected final void keyPressed(int keyCode) {

		// The splash switches to the menu first, and the same key is then handled by the menu
		// block further down in this call.
		if (state == splashState) {
			state = menuState;
		}
		// On the quote and joke screens, -1 and -2 only move the ad selection.
		if (state == quoteState || state == jokeState) {
			if (keyCode == -1) {
				view.selectAd(true, false);
			} else if (keyCode == -2) {
				view.selectAd(false, true);
			}
		}
		if (state == resultState) {

			if (keyCode == -1) {
				// selectedIndex can fall to -1. From there, another -1 selects the top ad and
				// leaves the index at -1.
				if (selectedIndex >= 0) {
					selectedIndex--;
					view.selectAd(false, false);
				} else {
					view.selectAd(true, false);
				}
			} else if (keyCode == -2) {

				if (selectedIndex < 5) {
					selectedIndex++;
					view.selectAd(false, false);
				} else {
					view.selectAd(false, true);
				}
			} else if (keyCode == -5) {
				if (selectedIndex == 0) {
					// fb
					CryptRider.midlet
							.iOpenUrl(
									"http://share.example/j2me/share/fbshare.html");
				} else if (selectedIndex == 1) {
					// twitter
					CryptRider.midlet
							.iOpenUrl(
									"http://twitter.com/home?status=Acme+Studio+apps+are+awesome +download+it+from+http:/store.ovi.com/publisher/Acme Studio/");
				} else if (selectedIndex == 2) {
					// google+
					CryptRider.midlet
							.iOpenUrl(
									"https://plus.google.com/share?url=http://www.acmestudio.example");
				} else if (selectedIndex == 3) {
					// quotes
					randomIndex = ImageUtils.random(0, 11);
					textLayer.setText(GameData.quotes[randomIndex]);
					state = quoteState;
				} else if (selectedIndex == 4) {
					// jokes
					randomIndex = ImageUtils.random(0, 11);
					textLayer.setText(GameData.jokes[randomIndex]);
					state = jokeState;
				}

			}

		}

		if (state == menuState) {

			if (keyCode == -1) {
				if (selectedIndex >= 0) {
					selectedIndex--;
					view.selectAd(false, false);
				} else {
					view.selectAd(true, false);
				}
			} else if (keyCode == -2) {

				if (selectedIndex < 5) {
					selectedIndex++;
					view.selectAd(false, false);
				} else {
					view.selectAd(false, true);
				}
			} else if (keyCode == -5) {

				// Both the name and date items open the same form, which holds both fields.
				if (selectedIndex == 0 || selectedIndex == 1) {
					cryptRider.display.setCurrent(inputForm);
				} else if (selectedIndex == 2) {
					// male
					selectedGender = 1;
				} else if (selectedIndex == 3) {
					// female
					selectedGender = 2;
				} else if (selectedIndex == 4) {
					// calculate

					partnerInitial = GameData.partnerInitials[ImageUtils
							.random(0, 26)];

					// Checks run in order: name longer than 4 characters, date exactly 10
					// characters, then the range test. The date alerts return and skip the banner
					// handling and repaint below, while the name alert falls through to them.
					if (userName.length() > 4) {

						if (birthDate.length() == 10) {
							parseBirthDate(birthDate);

							// Days 1 to 31 are accepted and month/day combinations are not
							// checked against the calendar; only year 1900 or later is accepted.
							if (birthDay > 0 && birthDay < 32 && birthMonth > 0
									&& birthMonth < 13 && birthYear >= 1900) {
								computeAge();
								state = resultState;
							} else {
								showAlert("Please enter correct date in given format");
								return;
							}

						} else {
							showAlert("Please enter correct date in given format");
							return;
						}

					} else {
						showAlert("Please enter your Name,should be at least 5 characters.");
					}

				}

			}
		}

		// -7 is handled last, after the per-state blocks. Menu, result and quote/joke screens go
		// through the ad with pending actions 1, 2 and 3. Any other state cancels the timer and
		// returns to the midlet's main canvas. A splash has already become the menu by this point.
		if (keyCode == -7) {

			if (state == menuState) {
				state = transitionState;
				pendingAction = 1;
			} else if (state == resultState) {
				state = transitionState;
				pendingAction = 2;
			} else if (state == quoteState || state == jokeState) {
				state = transitionState;
				pendingAction = 3;
			} else {
				state = splashState;
				System.out.println("call logo");
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				// game exit
				CryptRider.midlet.callMainCanvas();

			}

		}

		// Every key also reaches the banner, then the canvas repaints.
		view.handleKey(keyCode);
		repaint();

	}

	protected final void keyReleased(int keyCode) {

	}

	protected final void pointerPressed(int x, int y) {
		// A tap on the splash always moves to the menu; if it lands on the back icon,
		// keyPressed(-7) runs first.
		if (state == splashState) {

			if (!CryptRider.isNokiaAsha501()) {
				if (y > screenHeight - backIcon.getHeight() && y < screenHeight) {
					if (x > screenWidth - backIcon.getWidth()
							&& x < screenWidth) {
						// back icon press
						keyPressed(-7);
					}

				}
			}
			state = menuState;

		}

		// The hit tests use strict comparisons, so a tap on the exact edge pixel of any area
		// counts as outside it.
		if (!CryptRider.isNokiaAsha501()) {
			if (y > screenHeight - backIcon.getHeight() && y < screenHeight) {
				if (x > screenWidth - backIcon.getWidth() && x < screenWidth) {
					// back icon press
					keyPressed(-7);
					return;
				}

			}
		}

		if (state == resultState) {

			// quoteY is the bottom edge of the quotes and jokes buttons, matching the anchor used
			// in paint.
			quoteY = screenHeight - view.getBottomHeight() - quotesIcon.getWidth() / 4;
			if (y > quoteY - quotesIcon.getHeight() && y < quoteY) {
				if (x < screenWidth / 2 - quotesIcon.getWidth() / 4
						&& x > screenWidth / 2 - quotesIcon.getWidth() / 4
								- quotesIcon.getWidth()) {
					// quotes

					randomIndex = ImageUtils.random(0, 11);
					textLayer.setText(GameData.quotes[randomIndex]);

					state = quoteState;
				} else if (x < screenWidth / 2 + jokesIcon.getWidth() / 4
						+ maleSelectedIcon.getWidth()
						&& x > screenWidth / 2 + jokesIcon.getWidth() / 4) {

					// jokes

					randomIndex = ImageUtils.random(0, 11);
					textLayer.setText(GameData.jokes[randomIndex]);
					state = jokeState;

				}
			}

			// These bands mirror the drawn share row: facebookIcon at the right edge, then
			// twitterIcon and googleIcon further left.
			if (y > view.getTopHeight() && y < view.getTopHeight() + facebookIcon.getHeight()) {
				if (x > screenWidth - facebookIcon.getWidth()
						&& x < screenWidth) {
					// fb
					CryptRider.midlet
							.iOpenUrl(
									"http://share.example/j2me/share/fbshare.html");
				} else if (x > screenWidth - facebookIcon.getWidth() * 2 - 2
						&& x < screenWidth - facebookIcon.getWidth() - 2) {
					// twitter
					CryptRider.midlet
							.iOpenUrl(
									"http://twitter.com/home?status=Acme+Studio+apps+are+awesome +download+it+from+http:/store.ovi.com/publisher/Acme Studio/");
				} else if (x > screenWidth - facebookIcon.getWidth() * 3 - 4
						&& x < screenWidth - facebookIcon.getWidth() * 2 - 4) {
					// google+
					CryptRider.midlet
							.iOpenUrl(
									"https://plus.google.com/share?url=http://www.acmestudio.example");
				}
			}

			if (!CryptRider.isNokiaAsha501()) {
				if (y > screenHeight - backIcon.getHeight() && y < screenHeight) {
					if (x > screenWidth - backIcon.getWidth()
							&& x < screenWidth) {
						// back icon press
						keyPressed(-7);
						return;
					}

				}
			}

		}

		if (state == gameOverState) {
			if (y > screenHeight - ((Image) null).getHeight() && y < screenHeight) {

				if (x > 0 && x < ((Image) null).getWidth()) {
					// left icon press
					keyPressed(-6);
					return;
				} else if (x > screenWidth - backIcon.getWidth()
						&& x < screenWidth) {
					// back icon press
					keyPressed(-7);
					return;
				}

			}

		}

		if (state == menuState) {

			// Taps on the top or bottom bar select that ad, except in the strip at the right where
			// the back icon sits. Taps anywhere else clear the ad selection.
			if (y > 0 && y < view.getTopHeight()) {
				if (x > 0 && x < screenWidth - backIcon.getWidth()) {
					view.selectAd(true, false);
				}
			} else if (y > screenHeight - view.getBottomHeight()
					&& y < screenHeight) {
				if (x > 0 && x < screenWidth - backIcon.getWidth()) {
					view.selectAd(false, true);
				}
			} else {
				view.selectAd(false, false);
			}

			if (!CryptRider.isNokiaAsha501()) {
				if (y > screenHeight - backIcon.getHeight() && y < screenHeight) {
					if (x > screenWidth - backIcon.getWidth()
							&& x < screenWidth) {
						// back icon press
						keyPressed(-7);
						return;
					}

				}
			}

			// Male occupies the icon width left of centre and female the width right of centre,
			// matching the anchors used in paint.
			if (y > genderY && y < genderY + maleIcon.getHeight()) {
				if (x > screenWidth / 2 - maleIcon.getWidth()
						&& x < screenWidth / 2) {
					selectedGender = 1;
				} else if (x > screenWidth / 2
						&& x < screenWidth / 2 + femaleIcon.getWidth()) {
					selectedGender = 2;
				}
			}

			if (y > buttonY * 2 && y < buttonY * 2 + buttonHeight) {
				// name field

				if (x > buttonX && x < buttonX + buttonWidth) {
					cryptRider.display.setCurrent(inputForm);
				}

			} else if (y > buttonY * 2 + buttonHeight + gap
					&& y < buttonY * 2 + buttonHeight * 2 + gap) {
				// birth date field
				if (x > buttonX && x < buttonX + buttonWidth) {
					cryptRider.display.setCurrent(inputForm);
				}
			} else if (y > calculateY
					&& y < calculateY + calculateButton.getHeight()) {
				if (x > screenWidth / 2 - (calculateButton.getWidth() / 2)
						&& x < screenWidth / 2 + (calculateButton.getWidth() / 2)) {

					partnerInitial = GameData.partnerInitials[ImageUtils
							.random(0, 26)];

					if (userName.length() > 4) {

						if (birthDate.length() == 10) {
							parseBirthDate(birthDate);

							if (birthDay > 0 && birthDay < 32 && birthMonth > 0
									&& birthMonth < 13 && birthYear >= 1900) {
								computeAge();
								state = resultState;
							} else {
								showAlert("Please enter correct date in given format");
								return;
							}
						} else {
							showAlert("Please enter correct date in given format");
							return;
						}

					} else {
						showAlert("Please enter your Name,should be at least 5 characters.");
					}

				}
			}

		}
		// Taps that do not return early are also passed to the banner before the repaint.
		view.handlePointer(x, y);
		repaint();
	}

	private void startTimer() {
		// Only one repaint timer runs at a time, firing every 100 ms. paint calls this again, so
		// the timer restarts after the -7 exit path or onAdClosed has cancelled and cleared it.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new RepaintTask(this), 0, 100);

		}
	}

	/**
	 * When fulladSkipAction is 1, the close belongs to MenuCanvas.instance and is forwarded there
	 * instead.
	 */
	public final void onAdClosed(int index) {
		if (CryptRider.midlet.fulladSkipAction == 1) {
			MenuCanvas.instance.onAdClosed(index);
			return;
		}

		// state is set to menuState before leaving. Because state is static, the canvas reopens on
		// the menu.
		if (pendingAction == 1) {
			// main menu
			state = menuState;
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			CryptRider.midlet.callMainCanvas();
		} else if (pendingAction == 2) {
			// calculator menu
			state = menuState;
			// Only the numeric date parts and marriageYear are cleared. userName, birthDate and
			// selectedGender keep their values, so the menu shows the previous input again.
			marriageYear = 0;
			birthDay = 0;
			birthMonth = 0;
			birthYear = 0;
		} else if (pendingAction == 3) {
			state = resultState;
		}
		// Cleared to -1 so that a repeated close only repaints.
		pendingAction = -1;
		repaint();
	}

	public final void refresh() {
		this.repaint();
	}

	/**
	 * With an Alert.FOREVER timeout the alert stays until the user dismisses it, and the display
	 * then returns to the screen that was showing before it.
	 */
	private static void showAlert(String message) {
		Alert alert = new Alert("Info");
		alert.setString(message);
		alert.setTimeout(Alert.FOREVER);
		CryptRider.display.setCurrent(alert);
	}

	public final void commandAction(Command c, Displayable d) {

		// Submit copies both fields, even if they are empty, into the values the menu paints and
		// validates. Exit returns without copying, so the form keeps the typed text but the canvas
		// keeps its old values.
		if (c == submitCommand) {
			userName = nameField.getString();
			birthDate = birthDateField.getString();

			CryptRider.display.setCurrent(CryptRider.midlet.calculatorCanvas);

		} else if (c == exitCommand) {
			CryptRider.display.setCurrent(CryptRider.midlet.calculatorCanvas);
		} else if (c == backCommand) {
			// back pressed of nokia asha 501
			keyPressed(-7);
		}
	}
}
