/*
 * Runs a marriage-prediction screen with several views: a splash, an input view (name and
 * birth-date boxes, gender toggles and a calculate button), a result view (age, predicted marriage
 * year and a random partner initial), and quote and joke text views. A single static state value
 * decides what paint draws and how keyPressed and pointerPressed react. Touch handling hit-tests
 * the positions paint computed and often forwards to keyPressed with the matching key code. Text
 * entry goes through a separate Form, whose Submit command copies the typed values back. Leaving a
 * view with the back key passes through a full-screen-ad transition, after which onAdClosed
 * applies the recorded pendingAction.
 */
package unnamed;

import com.dortavex.MarriageCalculator.CryptRider;
import com.dortavex.MarriageCalculator.MenuCanvas;
import com.dortavex.MarriageCalculator.ViewportHelper;
import com.dortavex.MarriageCalculator.GameData;
import com.dortavex.MarriageCalculator.SpriteLayer;
import com.dortavex.game.RepaintTask;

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

import obsatra.ActionCallback;
import obsatra.AdBanner;

/**
 * Serves as its own CommandListener, for both the entry form and the BACK command. It is also the
 * ActionCallback handed to AdBanner, which is how onAdClosed gets called.
 */
public final class MarriageCanvas extends Canvas implements
        CommandListener,
         ActionCallback {

    /**
     * State codes compared against the static state field; each branch of paint, keyPressed and
     * pointerPressed tests one of them.
     */
    private int stateSplash = 0;
    private int stateInput = 1;

    private int stateTransition = 3;
    private int stateMenu = 6;
    private int stateResult = 7;
    private int stateQuote = 8;
    private int stateJoke = 9;  
    private SpriteLayer textRenderer;
    private Font font;
    /**
     * This field is static, so the current view is shared by every instance and survives building
     * a new canvas. It starts at 1, which is the input view, not the splash.
     */
    private static int state = 1;
    private Timer timer;
    private Image inputBackground;
    private Image resultBackground;
    private int canvasWidth;
    private int canvasHeight;
    private Image backIcon;
    private AdBanner adView;
    private CryptRider cryptRider;
    /**
     * Keyboard focus index, shared by the input and result views and not reset when switching
     * between them. keyPressed keeps it within -1..5, and at either end focus passes to an ad. On
     * input, 0..4 are the name box, date box, male, female and calculate. On result, 0..4 are the
     * three share icons, quotes and jokes.
     */
    private int selectedIndex;
    private static int topBarHeight;
    private static int bottomBarHeight;
    public static MarriageCanvas instance;
    /**
     * Tells onAdClosed what to do once the full-screen ad ends: 1 goes back to input and the main
     * canvas, 2 resets and returns to input, 3 returns to the result view. It is set to -1 once
     * handled.
     */
    private int pendingAction;
    private int buttonHeight;
    private int buttonWidth;
    private int buttonX;
    private int rowHeight;
    private int drawY;
    private int gap;
    private Image maleIcon;
    private Image femaleIcon;
    private Image maleSelectedIcon;
    private Image femaleSelectedIcon;
    private Image calculateButton;
    private Image quotesIcon;
    private Image jokesIcon;
    private Image facebookIcon;
    private Image twitterIcon;
    private Image googleIcon;
    /**
     * Shown when either input box is chosen; both fields sit on the one form, so a single Submit
     * sets name and date together.
     */
    private Form nameForm = new Form("Example Studio");
    private Command submitCommand = new Command("Submit", Command.SCREEN, 1);
    private Command exitCommand = new Command("Exit", Command.EXIT, 1);
    private TextField nameField = new TextField("Enter your Name:", "", 30, TextField.ANY);
    private TextField birthDateField = new TextField("Enter Birth Date(DD/MM/YYYY):", "", 10, TextField.ANY);
    /**
     * Placeholders shown in the boxes until Submit replaces them. The date placeholder is 16
     * characters, so the exact-10 length check rejects it until a date is submitted.
     */
    private String userName = "Enter Name";
    private String birthDate = "Enter Birth Date";
    private String partnerInitial = "";
    private FieldTokenizer tokenReader;
    /**
     * Built once in the constructor, so the day, month and year read from it in calculateMarriage
     * are those of that moment. They are not refreshed for each calculation.
     */
    private Calendar calendar;
    /**
     * Recorded while painting the input view and read by pointerPressed. Touches on the gender
     * icons and the calculate button therefore rely on the input view having been painted first.
     */
    private int calculateButtonY;
    private int genderY;
    private int quotesY;
    private int lineHeight;
    private int resultY;
    /**
     * calculateMarriage adds to this value with +=, so it must be zero before each calculation.
     * onAdClosed resets it, together with the birth fields, when leaving the result view.
     */
    private int marriageYear;
    private int gender;
    private int quoteIndex;
    private Command backCommand;
    private int birthDay;
    private int birthMonth;
    private int birthYear;
    private String token;
    private int currentDay;
    private int currentMonth;
    private int currentYear;
    private int ageYears;
    private int ageMonths;
    private int ageDays;

    /**
     * Wires up the entry form, records this canvas as the shared instance, sizes the text area
     * between the ad bars, and loads every image scaled to a fraction of the screen. Sizes use
     * integer percentages: on a 240×320 canvas each button icon is 72×22, each share icon is 32×32
     * and the back icon is 48×38.
     */
    public MarriageCanvas(CryptRider cryptRider) {
        this.setFullScreenMode(true);
        nameForm.addCommand(exitCommand);
        nameForm.addCommand(submitCommand);
        nameForm.append(nameField);
        nameForm.append(birthDateField);
        nameForm.setCommandListener(this);
        instance = this;
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        this.cryptRider = cryptRider;
        textRenderer = new SpriteLayer();
        adView =
                AdBanner.create(this.cryptRider, canvasWidth, canvasHeight, this, this, CryptRider.isRFWP);
        // The bar heights come from the ad manager so the text stays clear of the banners. The
        // text area is 96% of the width, and its height is the canvas height minus both bars and
        // 10 pixels.
        topBarHeight = adView.getTopHeight();
        bottomBarHeight = adView.getBottomHeight();
        int textAreaWidth = ImageUtils.percent(canvasWidth, 96);
        int textAreaHeight = canvasHeight - (topBarHeight + bottomBarHeight) - 10;
        textRenderer.setSize(textAreaWidth, textAreaHeight);
        int textAreaX = ImageUtils.percent(canvasWidth, 2);
        int textAreaY = topBarHeight + 6;
        textRenderer.setPosition(textAreaX, textAreaY);
        textRenderer.setText(GameData.introText);
        // An IOException from any image load skips the rest of this block. The later images, the
        // timer, the layout sizes and the calendar are then left unset.
        try {
            backIcon =
                    Image.createImage("/res/menu/back.png");
            backIcon = ImageUtils.resize(backIcon, canvasWidth * 20 / 100, canvasHeight * 12 / 100);
            inputBackground = Image.createImage("/res/game/back1.png");
            inputBackground = ImageUtils.resize(inputBackground, canvasWidth, canvasHeight);
            resultBackground = Image.createImage("/res/game/back2.png");
            resultBackground = ImageUtils.resize(resultBackground, canvasWidth, canvasHeight);
            Image.createImage("/res/game/back.png");
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            maleIcon = Image.createImage("/res/game/male.png");
            maleIcon = ImageUtils.resize(maleIcon, canvasWidth * 30 / 100, canvasHeight * 7 / 100);
            maleSelectedIcon =
                    Image.createImage("/res/game/male1.png");
            maleSelectedIcon = ImageUtils.resize(maleSelectedIcon, canvasWidth * 30 / 100, canvasHeight * 7 / 100);
            femaleIcon =
                    Image.createImage("/res/game/female.png");
            femaleIcon = ImageUtils.resize(femaleIcon, canvasWidth * 30 / 100, canvasHeight * 7 / 100);
            femaleSelectedIcon =
                    Image.createImage("/res/game/female1.png");
            femaleSelectedIcon = ImageUtils.resize(femaleSelectedIcon, canvasWidth * 30 / 100, canvasHeight * 7 / 100);
            calculateButton =
                    Image.createImage("/res/game/calculate.png");
            calculateButton = ImageUtils.resize(calculateButton, canvasWidth * 30 / 100, canvasHeight * 7 / 100);
            quotesIcon =
                    Image.createImage("/res/game/quotes.png");
            quotesIcon = ImageUtils.resize(quotesIcon, canvasWidth * 30 / 100, canvasHeight * 7 / 100);
            jokesIcon =
                    Image.createImage("/res/game/jokes.png");
            jokesIcon = ImageUtils.resize(jokesIcon, canvasWidth * 30 / 100, canvasHeight * 7 / 100);
            facebookIcon =
                    Image.createImage("/res/game/facebook.png");
            // Share icons are scaled to a square 10% of the height. Because all three are the same
            // size, layout and hit tests use facebookIcon's width for all of them.
            facebookIcon = ImageUtils.resize(facebookIcon, canvasHeight * 10 / 100, canvasHeight * 10 / 100);
            twitterIcon =
                    Image.createImage("/res/game/twiter.png");
            twitterIcon = ImageUtils.resize(twitterIcon, canvasHeight * 10 / 100, canvasHeight * 10 / 100);
            googleIcon =
                    Image.createImage("/res/game/google.png");
            googleIcon = ImageUtils.resize(googleIcon, canvasHeight * 10 / 100, canvasHeight * 10 / 100);
            startTimer();
            new ViewportHelper(getWidth());
            // Layout units on a 240×320 canvas: buttonHeight 22, buttonWidth 182, buttonX 28,
            // rowHeight 32, gap 9. Both paint and pointerPressed derive positions from these
            // values.
            buttonHeight = canvasHeight * 7 / 100;
            buttonWidth = canvasWidth * 76 / 100;
            buttonX = canvasWidth * 12 / 100;
            rowHeight = canvasHeight * 10 / 100;
            gap = canvasHeight * 3 / 100;
            lineHeight = canvasWidth * 5 / 100;
            calendar = Calendar.getInstance();

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // When the CryptRider device check is true, a BACK command is added in place of the drawn
        // back icon. commandAction turns it into the same -7 key press that touching the icon
        // produces.
        if (CryptRider.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            this.addCommand(backCommand);
            this.setCommandListener(this);
        }
    }

    /**
     * Draws the view for the current state. For every state except the transition, it then draws
     * the banner ad and the back icon last so they sit above the content. fulladSkipAction is set
     * to 2 on every paint, so onAdClosed handles a close itself unless that value is changed to 1
     * before the ad closes.
     */
    @Override
    protected final void paint(Graphics g) {
        CryptRider.midlet.fulladSkipAction = 2;
        if (state == stateSplash) {
            // startTimer does nothing once a timer exists. Calling it here only matters after
            // keyPressed or onAdClosed has cancelled and cleared the timer.
            startTimer();
            g.drawImage(MenuCanvas.logoImage, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            textRenderer.paint(g);
            // Resets the clip to the full canvas before drawing the prompt just above the bottom
            // ad bar.
            g.setClip(0, 0, canvasWidth, canvasHeight);
            g.drawString("Press any key / touch", canvasWidth / 2, (canvasHeight - adView.getBottomHeight() - 5), Graphics.HCENTER | Graphics.BOTTOM);
        } else if (state == stateInput) {

            g.drawImage(inputBackground, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            startTimer();
            System.out.println("selected index" + selectedIndex);
            // drawY starts at twice rowHeight and grows after each element. On 240×320 the name
            // box is at 64, the date box at 64+22+9=95, and the format hint at 95+22+2=119.
            // pointerPressed repeats the two box positions by formula, so changing these steps
            // means changing those tests too.
            drawY = rowHeight << 1;
            if (!MenuCanvas.touchEnabled) {
                // Focus is shown as a black rectangle 2 pixels larger on every side, drawn before
                // the element so it appears as a border. For the boxes and the gender icons it is
                // drawn only on non-touch devices.
                if (selectedIndex == 0) {
                    g.setColor(0x000000);
                    g.fillRect(buttonX - 2, drawY - 2, buttonWidth + 4, buttonHeight + 4);
                }
            }
            g.setColor(0xffffff);
            // chooseFont also stores the chosen font, and lineHeight is taken from it here. The
            // result view reuses this lineHeight, so its spacing depends on the input view having
            // painted.
            chooseFont(g);
            lineHeight = font.getHeight();
            g.fillRect(buttonX, drawY, buttonWidth, buttonHeight);
            // setColor ignores the high byte of this value.
            g.setColor(0xFFC07A87);
            // Vertically centres the text in the box by putting its top half a font height above
            // the box's midpoint.
            g.drawString(userName, buttonX + 2, drawY + buttonHeight / 2 - font.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            drawY += buttonHeight + gap;

            if (!MenuCanvas.touchEnabled) {
                if (selectedIndex == 1) {
                    g.setColor(0x000000);
                    g.fillRect(buttonX - 2, drawY - 2, buttonWidth + 4, buttonHeight + 4);
                }
            }
            g.setColor(0xffffff);
            g.fillRect(buttonX, drawY, buttonWidth, buttonHeight);
            g.setColor(0xFFC07A87);
            g.drawString(birthDate, buttonX + 2, drawY + buttonHeight / 2 - font.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            drawY += buttonHeight + 2;

            g.setColor(0x000000);
            g.drawString("DD/MM/YYYY", buttonX, drawY, Graphics.LEFT | Graphics.TOP);
            drawY += lineHeight + gap;
            g.drawString("Gender:", 3, drawY, Graphics.LEFT | Graphics.TOP);
            drawY += lineHeight + gap;
            genderY = drawY;

            if (!MenuCanvas.touchEnabled) {
                if (selectedIndex == 2) {
                    g.setColor(0x000000);
                    g.fillRect((canvasWidth / 2 - maleIcon.getWidth() - 2), drawY - 2, maleIcon.getWidth() + 4, maleIcon.getHeight() + 4);
                } else if (selectedIndex == 3) {
                    g.setColor(0x000000);
                    g.fillRect((canvasWidth / 2) - 2, drawY - 2, maleIcon.getWidth() + 4, maleIcon.getHeight() + 4);
                }
            }
            // The male icon is anchored by its right edge and the female icon by its left edge on
            // the centre line, so the two meet in the middle. For gender 1 or 2 the selected image
            // replaces the plain one. Any other value, including the initial 0, shows both plain.
            if (gender == 1) {
                g.drawImage(maleSelectedIcon, (canvasWidth / 2), drawY, Graphics.RIGHT | Graphics.TOP);
                g.drawImage(femaleIcon, (canvasWidth / 2), drawY, Graphics.LEFT | Graphics.TOP);
            } else if (gender == 2) {
                g.drawImage(maleIcon, (canvasWidth / 2), drawY, Graphics.RIGHT | Graphics.TOP);
                g.drawImage(femaleSelectedIcon, (canvasWidth / 2), drawY, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(maleIcon, (canvasWidth / 2), drawY, Graphics.RIGHT | Graphics.TOP);
                g.drawImage(femaleIcon, (canvasWidth / 2), drawY, Graphics.LEFT | Graphics.TOP);
            }
            // The calculate button sits two gaps below the gender icons.
            drawY += (gap << 1) + maleIcon.getHeight();
            calculateButtonY = drawY;
            // Unlike the boxes and the gender icons, this highlight is also drawn on touch
            // devices.
            if (selectedIndex == 4) {
                g.setColor(0x000000);
                g.fillRect(((canvasWidth / 2) - calculateButton.getWidth() / 2) - 2, drawY - 2, calculateButton.getWidth() + 4, calculateButton.getHeight() + 4);
            }
            g.drawImage(calculateButton, (canvasWidth / 2), drawY, Graphics.HCENTER | Graphics.TOP);
        } else if (state == stateResult) {
            g.drawImage(resultBackground, (canvasWidth / 2), (canvasHeight / 2), Graphics.HCENTER | Graphics.VCENTER);
            if (!MenuCanvas.touchEnabled) {
                if (selectedIndex == 0) {
                    g.setColor(0x000000);
                    // The highlights for indexes 0, 1 and 2 frame the share icons from right to
                    // left, each reaching 2 pixels beyond its icon.
                    g.fillRect(canvasWidth - facebookIcon.getWidth() - 2, adView.getTopHeight() - 2, facebookIcon.getWidth() + 4, facebookIcon.getHeight() + 4);
                } else if (selectedIndex == 1) {
                    g.setColor(0x000000);
                    g.fillRect(canvasWidth - (facebookIcon.getWidth() << 1) - 4, adView.getTopHeight() - 2, facebookIcon.getWidth() + 4, facebookIcon.getHeight() + 4);
                } else if (selectedIndex == 2) {
                    g.setColor(0x000000);
                    g.fillRect(canvasWidth - (facebookIcon.getWidth()) * 3 - 6, adView.getTopHeight() - 2, facebookIcon.getWidth() + 4, facebookIcon.getHeight() + 4);
                }
            }
            // The share icons sit flush right under the top ad bar. Facebook touches the right
            // edge, twitter ends 2 pixels left of it, and google ends 2 pixels left of twitter.
            // pointerPressed tests the same x ranges.
            g.drawImage(facebookIcon, canvasWidth, adView.getTopHeight(), Graphics.RIGHT | Graphics.TOP);
            g.drawImage(twitterIcon, canvasWidth - facebookIcon.getWidth() - 2, adView.getTopHeight(), Graphics.RIGHT | Graphics.TOP);
            g.drawImage(googleIcon, canvasWidth - (facebookIcon.getWidth() << 1) - 4, adView.getTopHeight(), Graphics.RIGHT | Graphics.TOP);

            // Result text starts at the same height as the name box and steps down by lineHeight.
            // Between groups it steps 1.5 lines, with 5- or 10-pixel lifts.
            resultY = rowHeight << 1;

            g.setColor(0x008000);
            chooseFont(g);
            g.drawString("Hi " + userName + ".....", buttonX, resultY, Graphics.LEFT | Graphics.TOP);
            resultY += lineHeight / 2 + lineHeight;
            g.drawString("Your Age is:", buttonX, resultY - 5, Graphics.LEFT | Graphics.TOP);
            resultY += lineHeight;
            g.drawString(ageYears + " Years " + ageMonths + " Months ", buttonX, resultY, Graphics.LEFT | Graphics.TOP);
            resultY += lineHeight;
            g.drawString(ageDays + " Days", buttonX, resultY, Graphics.LEFT | Graphics.TOP);
            resultY += lineHeight / 2 + lineHeight;
            g.drawString("You can get married ", buttonX, resultY - 5, Graphics.LEFT | Graphics.TOP);
            resultY += lineHeight;
            g.drawString("On:  Month  " + (currentMonth + 1) + "/" + " Year " + marriageYear, buttonX, resultY, Graphics.LEFT | Graphics.TOP);
            resultY += lineHeight / 2 + lineHeight;
            g.drawString("Your Partners Name Starts", buttonX, resultY - 5, Graphics.LEFT | Graphics.TOP);
            resultY += lineHeight;
            g.drawString("With: " + partnerInitial, buttonX, resultY - 10, Graphics.LEFT | Graphics.TOP);

            if (selectedIndex == 3) {
                g.setColor(0x000000);
                // Both highlights use quotesIcon's size. Their vertical placement mirrors the
                // drawImage calls below, which offset by a quarter of the icon width.
                g.fillRect(canvasWidth / 2 - quotesIcon.getWidth() - quotesIcon.getWidth() / 4 - 2, (canvasHeight - adView.getBottomHeight()) - 2 - quotesIcon.getWidth() / 4 - quotesIcon.getHeight(), quotesIcon.getWidth() + 4, quotesIcon.getHeight() + 4);
            } else if (selectedIndex == 4) {
                g.setColor(0x000000);
                g.fillRect(canvasWidth / 2 + jokesIcon.getWidth() / 4 - 2, (canvasHeight - adView.getBottomHeight()) - 2 - quotesIcon.getWidth() / 4 - quotesIcon.getHeight(), quotesIcon.getWidth() + 4, quotesIcon.getHeight() + 4);
            }

            // Quotes ends and jokes starts a quarter icon width either side of the centre. Both
            // have their bottom a quarter icon width above the bottom ad bar, the same edges
            // pointerPressed tests.
            g.drawImage(quotesIcon, (canvasWidth / 2) - quotesIcon.getWidth() / 4, (canvasHeight - adView.getBottomHeight()) - quotesIcon.getWidth() / 4, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawImage(jokesIcon, (canvasWidth / 2) + jokesIcon.getWidth() / 4, (canvasHeight - adView.getBottomHeight()) - jokesIcon.getWidth() / 4, Graphics.BOTTOM | Graphics.LEFT);

        } else if (state == stateQuote) {
            g.drawImage(resultBackground, (canvasWidth / 2), (canvasHeight / 2), Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(0x0000ff);
            g.setClip(0, 0, canvasWidth, canvasHeight);
            adView.draw(g, 0, 0);
            adView.setFullAdMode(false);
            if (!CryptRider.isNokiaAsha501()) {
                g.drawImage(backIcon, canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
            textRenderer.paint(g);
        } else if (state == stateJoke) {
           g.drawImage(resultBackground, (canvasWidth / 2), (canvasHeight / 2), Graphics.HCENTER | Graphics.VCENTER);
           g.setColor(0x0000ff);
            adView.draw(g, 0, 0);
            adView.setFullAdMode(false);
            if (!CryptRider.isNokiaAsha501()) {
                g.drawImage(backIcon, canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
            textRenderer.paint(g);

        } else if (state == stateTransition) {
            // The transition view shows only the full-screen ad. When drawFullAd returns false,
            // the close is handled right here through onAdClosed, so the pending action still
            // runs.
            adView.setFullAdMode(true);
            if (!adView.drawFullAd(g)) {
                onAdClosed(AdBanner.closeAction);
            }
        }

        // The banner ad and the back icon are drawn after the view content so they stay on top.
        if (state != stateTransition) {
            adView.draw(g, 0, 0);
            adView.setFullAdMode(false);
            if (!CryptRider.isNokiaAsha501()) {
                g.drawImage(backIcon, canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }

    }

    /**
     * Picks the largest bold monospace size the screen allows and falls back to plain small system
     * text. A 240×320 screen fails the first two tests, because
     * its width is not above 240 and its height not above 320, and gets small bold monospace. A
     * 360×640 screen gets large.
     */
    private void chooseFont(Graphics g) {
        if (canvasWidth > 240 && canvasHeight > 400) {
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        } else if (canvasWidth >= 240 && canvasHeight > 320) {
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        } else if (canvasWidth > 176 && canvasHeight > 220) {
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        } else {
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        }
        g.setFont(font);
    }

    /**
     * Splits the text on "/" with FieldTokenizer and reads day, month and year in that order. A part
     * that is not a number sets its field to zero, so the caller's range check rejects it.
     */
    private void parseBirthDate(String str) {
        tokenReader = new FieldTokenizer(str, "/");
        for (int i = 0; i < 3; i++) {
            token = tokenReader.nextToken();
            if (i == 0) {
                try {
                    birthDay = Integer.parseInt(token);
                } catch (NumberFormatException numberFormatException) {
                    birthDay = 0;
                }
            } else if (i == 1) {
                try {
                    birthMonth = Integer.parseInt(token);
                } catch (NumberFormatException numberFormatException) {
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

    /**
     * Computes an approximate age using 30-day months. It borrows a month and a year up front,
     * then carries back. For example, birth day 15 and current day 10 give ageDays 30-15+10=25
     * with no carry. Birth month 8 and current month 5 give ageMonths 9. ageYears starts as the
     * year difference minus one.
     */
    private void calculateMarriage() {
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);
        ageDays = 30 - birthDay + currentDay;
        ageMonths = 12 - birthMonth + currentMonth;
        ageYears = currentYear - birthYear - 1;
        // A full 30 days becomes one month. Twelve or more months become one year, with months
        // reduced by 12.
        if (ageDays >= 30) {
            ageDays -= 30;
            ageMonths++;
        }
        if (ageMonths >= 12) {
            ageYears++;
            ageMonths -= 12;
        }
        // Under 25, the marriage year is when the computed age reaches 25; for example, ageYears
        // 20 gives currentYear + 5. At 25 or more it is four years ahead.
        if (ageYears < 25) {
            marriageYear += currentYear + 25 - ageYears;
        } else {
            marriageYear += currentYear + 4;
        }
    }

    @Override
    protected final void keyPressed(int keyCode) {
        if (state == stateSplash) {
            state = stateInput;
        }
        // On the quote and joke views, up and down only move selection between the top and bottom
        // ads.
        if (state == stateQuote || state == stateJoke) {
            if (keyCode == -1) {
                adView.selectAd(true, false);
            } else if (keyCode == -2) {
                adView.selectAd(false, true);
            }
        }
        if (state == stateResult) {
            if (keyCode == -1) {  // up key
                // Up lowers the index down to -1, and from -1 it selects the top ad. Down raises
                // it up to 5, and from 5 it selects the bottom ad. Moving within the range clears
                // any ad selection.
                if (selectedIndex >= 0) {
                    selectedIndex--;
                    adView.selectAd(false, false);
                } else {
                    adView.selectAd(true, false);
                }
            } else if (keyCode == -2) { // down key
                if (selectedIndex < 5) {
                    selectedIndex++;
                    adView.selectAd(false, false);
                } else {
                    adView.selectAd(false, true);
                }
            } else if (keyCode == -5) {
                // Select on a share icon opens its share link through the midlet; indexes 3 and 4
                // pick a random quote or joke and switch to its view.
                if (selectedIndex == 0) {
                    CryptRider.midlet.iOpenUrl("https://www.facebook.com/sharer/sharer.php?u=http%3A%2F%2Fstore.ovi.com%2Fcontent%2F336231%3FclickSource%3Dpublisher+channel&channel&pos=12&t=Title");
                } else if (selectedIndex == 1) {
                    CryptRider.midlet.iOpenUrl("http://twitter.com/home?status=Example+Studio+apps+are+awesome +download+it+from+http:/store.ovi.com/publisher/Example Studio/");
                } else if (selectedIndex == 2) {
                    CryptRider.midlet.iOpenUrl("https://plus.google.com/share?url=http://www.example-studio.example");
                } else if (selectedIndex == 3) {
                    quoteIndex = ImageUtils.random(0, 11);
                    textRenderer.setText(GameData.quotes[quoteIndex]);
                    state = stateQuote;
                } else if (selectedIndex == 4) {
                    quoteIndex = ImageUtils.random(0, 11);
                    textRenderer.setText(GameData.jokes[quoteIndex]);
                    state = stateJoke;
                }
            }
        }
        if (state == stateInput) {
            if (keyCode == -1) {  // up key
                if (selectedIndex >= 0) {
                    selectedIndex--;
                    adView.selectAd(false, false);
                } else {
                    adView.selectAd(true, false);
                }
            } else if (keyCode == -2) { // down key
                if (selectedIndex < 5) {
                    selectedIndex++;
                    adView.selectAd(false, false);

                } else {
                    adView.selectAd(false, true);
                }
            } else if (keyCode == -5) { // select key

                // Both boxes open the same form, which holds both fields.
                if (selectedIndex == 0 || selectedIndex == 1) {
                    CryptRider.display.setCurrent(nameForm);
                } else if (selectedIndex == 2) {
                    gender = 1;
                } else if (selectedIndex == 3) {
                    gender = 2;
                } else if (selectedIndex == 4) {
                    // The partner initial is drawn before validation, so a rejected attempt still
                    // replaces it.
                    partnerInitial = GameData.partnerInitials[ImageUtils.random(0, 26)];

                    // Checks run in order: a name of at least 5 characters, a date string of
                    // exactly 10 characters, then day 1..31, month 1..12 and year from 1900. The
                    // date failures return at once, skipping the ad forwarding and repaint below.
                    // The name failure falls through to them.
                    if (userName.length() > 4) {
                        if (birthDate.length() != 10) {
                            showAlert("Please enter correct date in given format");
                            return;
                        } else {
                            parseBirthDate(birthDate);
                            if (birthDay > 0 && birthDay < 32 && birthMonth > 0 && birthMonth < 13 && birthYear >= 1900) {
                                calculateMarriage();
                                state = stateResult;
                            } else {
                                showAlert("Please enter correct date in given format");
                                return;
                            }
                        }
                    } else {
                        showAlert("Please enter your Name,should be at least 5 characters.");

                    }
                }
            }
        }
        // From input, result, quote or joke, -7 enters the transition and records which action
        // onAdClosed should take. From any other state it goes straight back to the main canvas
        // and cancels the timer, so this canvas's RepaintTask stops being run.
        if (keyCode == -7) {
            if (state == stateInput) {
                state = stateTransition;
                pendingAction = 1;
            } else if (state == stateResult) {
                state = stateTransition;
                pendingAction = 2;
            } else if (state == stateQuote || state == stateJoke) {
                state = stateTransition;
                pendingAction = 3;
            } else {
                state = stateSplash;
                System.out.println("call logo");
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                CryptRider.midlet.callMainCanvas();
            }
        }
        adView.handleKey(keyCode);
        repaint();

    }

    @Override
    protected final void keyReleased(int keyCode) {
    }

    /**
     * Maps touches to the same actions as keys by hit-testing the rectangles paint uses. The
     * bounds are strict, so a touch exactly on an edge hits nothing. A touch in the icon-sized
     * back area at the bottom right becomes keyPressed(-7) and returns, ending handling of that
     * touch.
     */
    @Override
    protected final void pointerPressed(int x, int y) {
        if (state == stateSplash) {
            if (!CryptRider.isNokiaAsha501()) {
                if (y > canvasHeight - backIcon.getHeight() && y < canvasHeight && x > canvasWidth - backIcon.getWidth() && x < canvasWidth) {
                    keyPressed(-7);
                }
            }
            // A touch on the splash always leaves it for the input view, after the back-area check
            // has run.
            state = stateInput;
        }
        if (!CryptRider.isNokiaAsha501()) {
            if (y > canvasHeight - backIcon.getHeight() && y < canvasHeight && x > canvasWidth - backIcon.getWidth() && x < canvasWidth) {
                keyPressed(-7);
                return;
            }
        }
        if (state == stateResult) {
            // The bottom edge shared by the quotes and jokes icons, matching the offsets used in
            // paint.
            quotesY = (canvasHeight - adView.getBottomHeight() - quotesIcon.getWidth() / 4);
            if (y > quotesY - quotesIcon.getHeight() && y < quotesY) {
                if (x < canvasWidth / 2 - quotesIcon.getWidth() / 4 && x > canvasWidth / 2 - quotesIcon.getWidth() / 4 - quotesIcon.getWidth()) {
                    // A random index from random(0, 11) picks the quote or joke, which is
                    // loaded into the text renderer before the view switches.
                    quoteIndex = ImageUtils.random(0, 11);
                    textRenderer.setText(GameData.quotes[quoteIndex]);
                    state = stateQuote;
                } else if (x < canvasWidth / 2 + jokesIcon.getWidth() / 4 + maleSelectedIcon.getWidth() && x > canvasWidth / 2 + jokesIcon.getWidth() / 4) {
                    quoteIndex = ImageUtils.random(0, 11);
                    textRenderer.setText(GameData.jokes[quoteIndex]);
                    state = stateJoke;
                }
            }
            // The share icons occupy the band just under the top ad bar, tested right to left with
            // the same edges paint uses.
            if (y > adView.getTopHeight() && y < adView.getTopHeight() + facebookIcon.getHeight()) {
                if (x > canvasWidth - facebookIcon.getWidth() && x < canvasWidth) {
                    CryptRider.midlet.iOpenUrl("https://www.facebook.com/sharer/sharer.php?u=http%3A%2F%2Fstore.ovi.com%2Fcontent%2F336231%3FclickSource%3Dpublisher+channel&channel&pos=12&t=Title");
                } else if (x > canvasWidth - (facebookIcon.getWidth() << 1) - 2 && x < canvasWidth - (facebookIcon.getWidth()) - 2) {
                    CryptRider.midlet.iOpenUrl("http://twitter.com/home?status=Example+Studio+apps+are+awesome +download+it+from+http:/store.ovi.com/publisher/Example Studio/");
                } else if (x > canvasWidth - (facebookIcon.getWidth()) * 3 - 4 && x < canvasWidth - (facebookIcon.getWidth() << 1) - 4) {
                    CryptRider.midlet.iOpenUrl("https://plus.google.com/share?url=http://www.example-studio.example");
                }
            }
            if (!CryptRider.isNokiaAsha501()) {
                if (y > canvasHeight - backIcon.getHeight() && y < canvasHeight && x > canvasWidth - backIcon.getWidth() && x < canvasWidth) {
                    keyPressed(-7);
                    return;
                }
            }

        }
        if (state == stateMenu) {
            if (y > canvasHeight - ((Image) null).getHeight() && y < canvasHeight) {
                if (x > 0 && x < ((Image) null).getWidth()) {
                    keyPressed(-6);     // call left soft key

                    return;
                } else if (x > canvasWidth - backIcon.getWidth() && x < canvasWidth) {
                    keyPressed(-7);    // call right soft key
                    return;
                }
            }
        }
        if (state == stateInput) {
            // Touches in the top or bottom bar, left of the back-icon width, select that ad; any
            // other touch clears ad selection. The same touch is still tested against the input
            // controls below.
            if (y > 0 && y < adView.getTopHeight()) {
                if (x > 0 && x < canvasWidth - backIcon.getWidth()) {
                    adView.selectAd(true, false);
                }
            } else if (y > canvasHeight - adView.getBottomHeight() && y < canvasHeight) {
                if (x > 0 && x < canvasWidth - backIcon.getWidth()) {
                    adView.selectAd(false, true);
                }
            } else {
                adView.selectAd(false, false);
            }
            if (!CryptRider.isNokiaAsha501()) {
                if (y > canvasHeight - backIcon.getHeight() && y < canvasHeight && x > canvasWidth - backIcon.getWidth() && x < canvasWidth) {
                    keyPressed(-7);
                    return;
                }
            }
          
            if (y > genderY && y < genderY + maleIcon.getHeight()) {
                if (x > (canvasWidth / 2) - maleIcon.getWidth() && x < (canvasWidth / 2)) {
                    gender = 1;
                } else if (x > (canvasWidth / 2) && x < (canvasWidth / 2) + femaleIcon.getWidth()) {
                    gender = 2;
                }
            }
            // These bands repeat the paint layout by formula: the first box runs from twice
            // rowHeight for buttonHeight pixels, and the second starts one gap below it. On
            // 240×320 they are 64–86 and 95–117.
            if (y > (rowHeight << 1) && y < (rowHeight << 1) + buttonHeight) {
                if (x > buttonX && x < buttonX + buttonWidth) {
                    CryptRider.display.setCurrent(nameForm);
                }
            } else if (y > (rowHeight << 1) + buttonHeight + gap && y < (rowHeight << 1) + (buttonHeight << 1) + gap) {
                if (x > buttonX && x < buttonX + buttonWidth) {
                    CryptRider.display.setCurrent(nameForm);
                }
            } else if (y > calculateButtonY && y < calculateButtonY + calculateButton.getHeight() && x > ((canvasWidth / 2) - calculateButton.getWidth() / 2) && x < ((canvasWidth / 2) + calculateButton.getWidth() / 2)) {
                // The same draw-and-validate sequence as the select key on index 4.
                partnerInitial = GameData.partnerInitials[ImageUtils.random(0, 26)];
                if (userName.length() > 4) {
                    if (birthDate.length() != 10) {
                        showAlert("Please enter correct date in given format");
                        return;
                    } else {
                        parseBirthDate(birthDate);
                        if (birthDay > 0 && birthDay < 32 && birthMonth > 0 && birthMonth < 13 && birthYear >= 1900) {
                            calculateMarriage();
                            state = stateResult;
                        } else {
                            showAlert("Please enter correct date in given format");
                            return;
                        }
                    }
                } else {
                    showAlert("Please enter your Name,should be at least 5 characters.");
                }
            }
        }
        adView.handlePointer(x, y);
        repaint();

    }

    /**
     * Creates at most one Timer. The RepaintTask built with this canvas runs immediately and then
     * every 100 ms, until keyPressed or onAdClosed cancels the timer and clears the field.
     */
    private void startTimer() {

        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RepaintTask(this), 0, 100);
        }

    }

    @Override
    public final void onAdClosed(final int sourceId) {

        if (CryptRider.midlet.fulladSkipAction == 1) {
            MenuCanvas.instance.onAdClosed(sourceId);
            return;
        } else {
            if (pendingAction == 1) {
                state = stateInput;
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                CryptRider.midlet.callMainCanvas();
            } else if (pendingAction == 2) {
                state = stateInput;
                marriageYear = 0;
                birthDay = 0;
                birthMonth = 0;
                birthYear = 0;
            } else if (pendingAction == 3) {
                state = stateResult;
                
            }
            pendingAction = -1;
        }
        repaint();
    }

    /**
     * Public hook for code outside this class to request a repaint.
     */
    public final void refresh() {
        repaint();
    }

    /**
     * Shows an alert with no timeout. Passing an Alert to setCurrent keeps the current screen, so
     * the display returns to it once the alert is dismissed.
     */
    private static void showAlert(String alertMessage) {
        Alert alert = new Alert("Info");
        alert.setString(alertMessage);
        alert.setTimeout(Alert.FOREVER);
        CryptRider.display.setCurrent(alert);
    }

    @Override
    public final void commandAction(Command c, Displayable d) {
        if (c == submitCommand) {
            userName = nameField.getString();
            birthDate = birthDateField.getString();
            CryptRider.display.setCurrent(CryptRider.midlet.calculatorCanvas);

        } else if (c == exitCommand) {
            CryptRider.display.setCurrent(CryptRider.midlet.calculatorCanvas);
        } else if (c == backCommand) {
            keyPressed(-7);
        }
    }
}
