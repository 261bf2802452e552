/*
 * Holds the app's shared state as static fields of a class with no instance members. It holds
 * localized label tables, fixed timing and tag arrays, and mutable flags, counters and
 * per-question arrays that any code reads and writes through the class name. The key, feature and
 * descriptor tables each come in English, Traditional Chinese and Simplified Chinese arrays that
 * line up index by index, so one index picks the same item in every language. Nothing here orders,
 * checks or locks writes. A derived value such as currentLabel is computed once, when the class is
 * first initialized.
 */
package app.settings;

import util.StringUtil;

import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.c0_2;

import java.util.Date;


/**
 * Abstract and holding only static members, so it cannot be created with new and acts as a
 * namespace. Every field is reached as ExamConstants.name and shared by all readers in the
 * process.
 */
public abstract class ExamConstants {
    /**
     * Twenty-four keys in chromatic order from C. Each root gives its major at an even index and
     * its minor at the next odd index, so index = 2 × semitones above C, plus 1 for minor. For
     * example, F♯ is 6 semitones above C, so its minor sits at 2 × 6 + 1 = 13.
     */
    public static final String[] keyNamesEnglish = {
            "C major",
            "C minor",
            "C♯ major",
            "C♯ minor",
            "D major",
            "D minor",
            "E♭ major",
            "E♭ minor",
            "E major",
            "E minor",
            "F major",
            "F minor",
            "F♯ major",
            "F♯ minor",
            "G major",
            "G minor",
            "A♭ major",
            "A♭ minor",
            "A major",
            "A minor",
            "B♭ major",
            "B♭ minor",
            "B major",
            "B minor",
    };

    /**
     * The same 24 keys in the same order as keyNamesEnglish, so an index into either array names
     * the same key and the even/odd major/minor rule holds here too.
     */
    public static final String[] keyNamesTraditional = {
            "C大調",
            "C小調",
            "C♯大調",
            "C♯小調",
            "D大調",
            "D小調",
            "E♭大調",
            "E♭小調",
            "E大調",
            "E小調",
            "F大調",
            "F小調",
            "F♯大調",
            "F♯小調",
            "G大調",
            "G小調",
            "A♭大調",
            "A♭小調",
            "A大調",
            "A小調",
            "B♭大調",
            "B♭小調",
            "B大調",
            "B小調",
    };

    /**
     * Parallel to keyNamesEnglish and keyNamesTraditional entry for entry, so the same index gives
     * the same key in all three arrays.
     */
    public static final String[] keyNamesSimplified = {
            "C大调",
            "C小调",
            "C♯大调",
            "C♯小调",
            "D大调",
            "D小调",
            "E♭大调",
            "E♭小调",
            "E大调",
            "E小调",
            "F大调",
            "F小调",
            "F♯大调",
            "F♯小调",
            "G大调",
            "G小调",
            "A♭大调",
            "A♭小调",
            "A大调",
            "A小调",
            "B♭大调",
            "B♭小调",
            "B大调",
            "B小调",
    };
    public static boolean isReady = false;
    /**
     * The exam board, sent as the institute of every server call and the first part of question
     * pack names. The only final scalar in the block; every other scalar here can be reassigned
     * at runtime.
     */
    public static final String examBoardName = "ABRSM";
    public static String selectedStyle = null;
    public static String deviceId = null;
    /**
     * Fields from here down with no initializer take Java defaults: 0 for int and long, false for
     * boolean, and null for String, array and object references. A read before any assignment gets
     * those values rather than an error.
     */
    public static int currentLevel;
    public static int questionIndex;
    public static String voiceFolder;
    public static String languageCode;
    public static int pageIndex;
    /**
     * These String[] references start null and have no fixed size, unlike the final arrays further
     * down. Their length is whatever array gets assigned, and indexing one before assignment
     * throws NullPointerException.
     */
    public static String[] hintTexts;
    public static String[] instructionTexts;
    public static String[] pieceTitles;
    public static String[] challengeTexts;
    public static String[] questionLabels;
    public static String[] topicNames;
    /**
     * Plain int counters starting at 0. Nothing in this class resets them, so they keep their last
     * values until something assigns them again.
     */
    public static int correctCount;
    public static int wrongCount;
    public static int streakCount;
    public static int hintCount;
    public static int selectedCount;
    public static int totalQuestions;
    public static String appVersion;
    public static String buildTag;
    public static int screenWidth;
    public static int screenHeight;
    public static int volumeLevel;
    public static boolean isMuted;
    public static int fontSize;
    public static boolean isAudioEnabled;
    public static boolean isPaused;
    public static boolean isRecording;
    public static boolean isLoggedIn;
    public static int currentQuestion;
    public static int remainingTime;
    public static int elapsedSeconds;
    public static int attemptNumber;
    public static int selectedOption;
    public static long lastActionTime;
    /**
     * The only boolean field in the class that starts true; every other boolean and Boolean here
     * starts false.
     */
    public static boolean isSoundEnabled = true;
    /**
     * Fixed at 48 slots, valid indices 0 to 47. That is the same length as answerButtons and the
     * per-question int arrays below, so one index can run through all of them without a bounds
     * mismatch. The reference is final, but each element is null until a view is stored in it and
     * can be replaced at any time.
     */
    public static final RelativeLayout[] questionRowLayouts = new RelativeLayout[48];
    public static final Button[] answerButtons = new Button[48];
    /**
     * Four references of the same imported type, each null until assigned, so any read before then
     * has to allow for null.
     */
    public static c0_2 bannerAd;
    public static c0_2 nativeAd;
    public static c0_2 interstitialAd;
    public static c0_2 rewardedAd;
    public static boolean isTestActive = false;
    public static boolean isResultShown = false;
    public static boolean isDebugMode = false;
    public static boolean isTutorialShown = false;
    /**
     * Both Date fields start null. Date is mutable, so an object stored here can still be changed
     * through any other reference to it.
     */
    public static Date lastSyncDate;
    public static Date expiryDate;
    /**
     * Starts as the literal "trial" and, being non-final, can be replaced at runtime.
     */
    public static String licenseType = "trial";
    public static boolean isFirstLaunch;
    /**
     * Ten messages read by position, indices 0 to 9. The order is the only link between a message
     * and its index, so inserting or reordering entries changes which text each index shows.
     */
    public static final String[] errorMessages = {
            "Modification failed.",
            "Your inserted password is incorrect.",
            "Access Code Error.",
            "Redemption failed.",
            "Please log in again.",
            "Access code not valid.",
            "Login Error. Please contact us.",
            "Teacher's email not registered.",
            "Connection failed. Please try again.",
            "Modification failed. Please try again.",
    };
    /**
     * Each two-entry duration array lists the smaller value first. Intro is 6000 then 9000, and
     * outro is 12000 then 18000, so index 0 is always the shorter choice and index 1 the longer.
     */
    public static final long[] introDurations = {6000L, 9000L};
    public static final long[] verseDurations = {9000L, 12000L};
    public static final long[] chorusDurations = {6000L, 9000L};
    /**
     * finalDurations and longSongDurations hold a single value, so only index 0 is valid and
     * reading index 1 throws ArrayIndexOutOfBoundsException.
     */
    public static final long[] finalDurations = {20000L};
    public static final long[] longSongDurations = {40000L};
    public static final long[] bridgeDurations = {6000L, 9000L};
    public static final long[] outroDurations = {12000L, 18000L};
    public static final long[] closingDurations = {15000L, 20000L};
    public static final long[] preludeDurations = {9000L, 12000L};
    public static final long[] endingDurations = {12000L, 15000L};
    /**
     * Plain ints rather than constants, so assigning primaryLimit (900) or secondaryLimit (420)
     * changes the value every later reader sees. primaryOffset and secondaryOffset both start at
     * 0.
     */
    public static int primaryLimit = 900;
    public static int secondaryLimit = 420;
    public static int primaryOffset = 0;
    public static int secondaryOffset = 0;
    /**
     * Tag lists of four to six entries that reuse the same words. "Feature" is in all five lists,
     * "Clap" in four, and "Modulation" only in pieceTagsGrade6 and pieceTagsGrade4. Because order
     * differs between lists, a tag's index is not the same from one list to another.
     */
    public static final String[] basicListenTags = {
            "Clap", "Echo", "Change", "Feature"
    };
    public static final String[] sightReadTags = {
            "Sing", "Note", "Feature", "Clap"
    };
    public static final String[] pieceTagsGrade5 = {
            "Sing", "Score", "Cadence", "Feature", "Clap"
    };
    public static final String[] pieceTagsGrade6 = {
            "Sing", "Score", "Cadence", "Modulation", "Feature", "Clap"
    };
    /**
     * Lists Cadence before Score, the reverse of pieceTagsGrade5 and pieceTagsGrade6, and has no
     * Clap.
     */
    public static final String[] pieceTagsGrade4 = {
            "Sing", "Cadence", "Score", "Modulation", "Feature"
    };
    /**
     * 89 labels in all. A \n inside a label is an embedded newline that splits it into lines. Some
     * words repeat, such as Exciting at indices 26 and 59 and Strong at 8 and 68, so the text does
     * not identify an entry; lookups must go by index.
     */
    public static final String[] featureLabelsEnglish = {
            "Lively", "Happy", "Dance-like", "Relaxing", "Graceful", "Elegant",
            "Powerful", "March-like", "Strong", "Sad", "Serious", "Grand",
            "Solemn", "Melodious", "Regular", "Expressive", "Free", "Jazzy",
            "Rich", "Simple", "Lyrical", "Swinging", "Angry", "Light", "Flowing",
            "Funny", "Exciting", "Contrasting", "Fast", "Slow", "Free Tempo",
            "Major Key", "Minor Key", "Short\nMelody", "Long\nMelody",
            "Stepwise\nMelody", "Leaping\nMelody", "Complex\nHarmony",
            "Free\nRhythm", "Regular\nRhythm", "Rich\nHarmony", "Strong\nRhythm",
            "Loud\nDynamics", "Soft\nDynamics", "Gradual\nChanges",
            "Sudden\nChanges", "Repeated\nRhythm", "Strong\nDownbeats",
            "Mainly\nLegato", "Mainly\nStaccato", "Mixture of\nStaccato\nand Legato",
            "Diatonic", "Compound\nTimes", "Simple\nHarmony", "Swinging\nRhythm",
            "Blue Notes", "Tensed", "Mysterious", "Energetic", "Exciting", "Playful",
            "Exotic", "Scary", "Changing\nTempo", "Major", "Minor", "Irregular\nRhythm",
            "Dance-like\nRhythm", "Strong", "Soft", "Gradual\nDynamics",
            "Abrupt\nDynamics", "Repeating\nRhythm", "Heavy\nBeats", "Legato", "Staccato",
            "Compound\nTime", "Distinct\nSections", "Dissonance", "Not many\nsudden changes",
            "Diatonic\nHarmony", "Sudden\nMusical\nChanges", "Syncopations", "Repeating\nTheme",
            "Scalic\nMelody", "Not much\nDissonance", "Chromaticism", "Pentatonic\nScale",
            "Modes"
    };

    /**
     * The same 89 features in the same order as featureLabelsEnglish, so index i names the same
     * feature in all three arrays; index 8, for example, ends in (Strong). Each entry puts the
     * Chinese text first and the English in parentheses after a newline. Line breaks inside the
     * parentheses do not always match the English array, so the texts are not interchangeable.
     */
    public static final String[] featureLabelsTraditional = {
            "活潑\n(Lively)",
            "開心\n(Happy)",
            "如跳舞般\n(Dance-like)",
            "輕鬆\n(Relaxing)",
            "典雅\n(Graceful)",
            "雅緻\n(Elegant)",
            "充滿力量\n(Powerful)",
            "如步操般\n(March-like)",
            "強而有力\n(Strong)",
            "悲哀\n(Sad)",
            "嚴肅\n(Serious)",
            "華麗堂皇\n(Grand)",
            "莊嚴\n(Solemn)",
            "悅耳動聽\n(Melodious)",
            "有規律\n(Regular)",
            "意味深長\n(Expressive)",
            "隨意\n(Free)",
            "爵士樂\n(Jazzy)",
            "豐富\n(Rich)",
            "簡單\n(Simple)",
            "抒情\n(Lyrical)",
            "搖擺\n(Swinging)",
            "憤怒\n(Angry)",
            "輕盈\n(Light)",
            "流動\n(Flowing)",
            "有趣\n(Funny)",
            "興奮\n(Exciting)",
            "鮮明對比\n(Contrasting)",
            "快速度\n(Fast)",
            "慢速度\n(Slow)",
            "自由速度\n(Free Tempo)",
            "大調\n(Major Key)",
            "小調\n(Minor Key)",
            "短旋律\n(Short Melody)",
            "長旋律\n(Long Melody)",
            "連續旋律\n(Stepwise Melody)",
            "跳躍的旋律\n(Leaping Melody)",
            "複雜和聲\n(Complex\nHarmony)",
            "自由節奏\n(Free Rhythm)",
            "有規律的\n節奏\n(Regular Rhythm)",
            "豐富的和聲\n(Rich Harmony)",
            "強節奏\n(Strong Rhythm)",
            "大聲\n(Loud Dynamics)",
            "細聲\n(Soft Dynamics)",
            "逐漸改變\n(Gradual Changes)",
            "突然改變\n(Sudden Changes)",
            "重複的旋律\n(Repeated\nRhythm)",
            "重的開始拍\n(Strong\nDownbeats)",
            "主要是連音\n(Mainly Legato)",
            "主要是跳音\n(Mainly\nStaccato)",
            "夾雜\n連音和跳音\n(Mixture of\nStaccato\nand Legato)",
            "全音階\n(Diatonic)",
            "複式拍子\n(Compound\nTimes)",
            "簡單和聲\n(Simple Harmony)",
            "搖擺節奏\n(Swinging Rhythm)",
            "藍調\n(Blue Notes)",
            "拉緊\n(Tensed)",
            "詭祕\n(Mysterious)",
            "充滿能量\n(Energetic)",
            "興奮\n(Exciting)",
            "嬉戲般\n(Playful)",
            "怪異\n(Exotic)",
            "驚慌\n(Scary)",
            "改變的速度\n(Changing Tempo)",
            "大調\n(Major)",
            "小調\n(Minor)",
            "無規律的\n節奏\n(Irregular Rhythm)",
            "跳舞般的\n節奏\n(Dance-like\nRhythm)",
            "有力量\n(Strong)",
            "柔和\n(Soft)",
            "逐漸改變的\n音量\n(Gradual Dynamics)",
            "突然的\n音量改變\n(Abrupt Dynamics)",
            "重複的節奏\n(Repeating Rhythm)",
            "重拍子\n(Heavy Beats)",
            "連音\n(Legato)",
            "跳音\n(Staccato)",
            "複式拍子\n(Compound\nTime)",
            "明顯的段落\n(Distinct Sections)",
            "不協調\n(Dissonance)",
            "不多的\n突然改變\n(Not many\nsudden changes)",
            "全音階和弦\n(Diatonic Harmony)",
            "突然的\n音樂改變\n(Sudden\nMusical Changes)",
            "切分音\n(Syncopations)",
            "重複的主題\n(Repeating\nTheme)",
            "音階旋律\n(Scalic Melody)",
            "不多的\n不協調\n(Not much\nDissonance)",
            "半音階\n(Chromaticism)",
            "五聲音階\n(Pentatonic Scale)",
            "調聲音階\n(Modes)"
    };

    /**
     * Parallel to featureLabelsEnglish and featureLabelsTraditional, 89 entries long, with the
     * same Chinese-then-parenthesized-English layout.
     */
    public static final String[] featureLabelsSimplified = {
            "活泼\n(Lively)",
            "开心\n(Happy)",
            "如跳舞般\n(Dance-like)",
            "轻松\n(Relaxing)",
            "典雅\n(Graceful)",
            "雅致\n(Elegant)",
            "充满力量\n(Powerful)",
            "如正步般\n(March-like)",
            "强而有力\n(Strong)",
            "悲哀\n(Sad)",
            "严肃\n(Serious)",
            "华丽堂皇\n(Grand)",
            "庄严\n(Solemn)",
            "悦耳动听\n(Melodious)",
            "有规律\n(Regular)",
            "意味深长\n(Expressive)",
            "随意\n(Free)",
            "爵士乐\n(Jazzy)",
            "丰富\n(Rich)",
            "简单\n(Simple)",
            "抒情\n(Lyrical)",
            "摇摆\n(Swinging)",
            "愤怒\n(Angry)",
            "轻盈\n(Light)",
            "流动\n(Flowing)",
            "有趣\n(Funny)",
            "兴奋\n(Exciting)",
            "鲜明对比\n(Contrasting)",
            "快速度\n(Fast)",
            "慢速度\n(Slow)",
            "自由速度\n(Free Tempo)",
            "大调\n(Major Key)",
            "小调\n(Minor Key)",
            "短旋律\n(Short Melody)",
            "长旋律\n(Long Melody)",
            "连续旋律\n(Stepwise Melody)",
            "跳跃的旋律\n(Leaping Melody)",
            "复杂和声\n(Complex\nHarmony)",
            "自由节奏\n(Free Rhythm)",
            "有规律的\n节奏\n(Regular Rhythm)",
            "丰富的和声\n(Rich Harmony)",
            "强节奏\n(Strong Rhythm)",
            "大声\n(Loud Dynamics)",
            "小声\n(Soft Dynamics)",
            "逐渐改变\n(Gradual Changes)",
            "突然改变\n(Sudden Changes)",
            "重复的旋律\n(Repeated\nRhythm)",
            "重的起始拍\n(Strong\nDownbeats)",
            "主要是连音\n(Mainly Legato)",
            "主要是跳音\n(Mainly\nStaccato)",
            "夹杂\n连音和跳音\n(Mixture of\nStaccato\nand Legato)",
            "全音阶\n(Diatonic)",
            "复拍子\n(Compound\nTimes)",
            "简单和声\n(Simple Harmony)",
            "摇摆节奏\n(Swinging Rhythm)",
            "蓝調\n(Blue Notes)",
            "拉紧\n(Tensed)",
            "诡秘\n(Mysterious)",
            "充满能量\n(Energetic)",
            "兴奋\n(Exciting)",
            "嬉戏般\n(Playful)",
            "怪异\n(Exotic)",
            "惊慌\n(Scary)",
            "改变的速度\n(Changing Tempo)",
            "大调\n(Major)",
            "小调\n(Minor)",
            "无规律的\n节奏\n(Irregular Rhythm)",
            "跳舞般的\n节奏\n(Dance-like\nRhythm)",
            "有力量\n(Strong)",
            "柔和\n(Soft)",
            "逐渐改变的\n音量\n(Gradual Dynamics)",
            "突然的\n音量改变\n(Abrupt Dynamics)",
            "重复的节奏\n(Repeating Rhythm)",
            "重拍子\n(Heavy Beats)",
            "连音\n(Legato)",
            "跳音\n(Staccato)",
            "复式拍子\n(Compound\nTime)",
            "明显的段落\n(Distinct Sections)",
            "不协调\n(Dissonance)",
            "不多的\n突然改变\n(Not many\nsudden changes)",
            "全音阶和弦\n(Diatonic Harmony)",
            "突然的\n音乐改变\n(Sudden\nMusical Changes)",
            "切分音\n(Syncopations)",
            "重复的主题\n(Repeating\nTheme)",
            "音阶旋律\n(Scalic Melody)",
            "不多的\n不协调\n(Not much\nDissonance)",
            "半音阶\n(Chromaticism)",
            "五声音阶\n(Pentatonic Scale)",
            "调声音阶\n(Modes)"
    };
    /**
     * 50 labels, parallel by index to the two Chinese descriptor arrays below. Several texts
     * repeat: Homophonic at 11 and 27, Syncopations at 8, 39 and 48, and Simple Harmony at 1 and
     * 14. So the position, not the text, tells entries apart.
     */
    public static final String[] descriptorLabelsEnglish = {
            "Extensive\nOrnamentation", "Simple\nHarmony", "Emphasized\nand Continuous\nMelody",
            "Terraced\nDynamics", "Few\nDynamic\nChanges", "Limited\nKeyboard\nRange", "Polyphonic",
            "Detached\nPlaying", "Syncopations", "Strong\nRhythms", "Sounds\nLike\nDancing",
            "Homophonic", "Repeated\nMelody", "Limited\nKeyboard\nRange", "Simple\nHarmony",
            "Strict\nTempo", "Well-defined\nPhrases", "Patterned\nHarmony", "Elegant\nMelody",
            "Chromatic\nHarmony", "Lyrical\nMelody", "Use of\nSustaining\nPedal", "Rubato",
            "Virtuosic", "Heavy\nAccompaniment", "Drastic\nChanges", "Light\nAccompaniment",
            "Homophonic", "Dissonance", "Swinging\nRhythm", "Blue Notes", "Repeated\nChords",
            "Unclear\nTonality", "Strong\nRhythms", "Irregular\nStructure", "A lot of\nLeaps",
            "Complicated\nHarmony", "Unclear\nHarmony", "Distant\nModulation", "Syncopations",
            "Pedal Point", "Imitations", "Patterned\nAccompaniment", "Folk-song like",
            "Distant\nModulations", "Jazz\nRhythm", "Abrupt\nDynamic\nContrast", "Bold",
            "Syncopations", "Parallel\nharmony"
    };

    /**
     * The same 50 descriptors in the same order as descriptorLabelsEnglish, Chinese first and
     * English in parentheses. The trailing comma and blank line before the closing brace add no
     * element, so the length stays 50.
     */
    public static final String[] descriptorLabelsTraditional = {
            "裝飾音\n(Extensive\nOrnamentation)",
            "簡單和聲\n(Simple Harmony)",
            "強調持續的\n旋律\n(Emphasized and\nContinuous Melody)",
            "階梯式\n音量對比\n(Terraced\nDynamics)",
            "少量\n音量改變\n(Few Dynamic\nChanges)",
            "有限的\n彈奏範圍\n(Limited\nKeyboard Range)",
            "複音織體\n(Polyphonic)",
            "不連貫\n(Detached Playing)",
            "切分音\n(Syncopations)",
            "強節奏\n(Strong Rhythms)",
            "跳舞的音樂\n(Sounds Like\nDancing)",
            "主音織體\n(Homophonic)",
            "重複的旋律\n(Repeated Melody)",
            "有限的\n彈奏範圍\n(Limited\nKeyboard Range)",
            "簡單和聲\n(Simple Harmony)",
            "嚴謹的拍子\n(Strict Tempo)",
            "完整句子\n(Well-defined\nPhrases)",
            "固定模式的\n和聲\n(Patterned\nHarmony)",
            "雅緻的旋律\n(Elegant Melody)",
            "半音階和聲\n(Chromatic\nHarmony)",
            "抒情的旋律\n(Lyrical Melody)",
            "用延音踏板\n(Use of\nSustaining Pedal)",
            "彈性速度\n(Rubato)",
            "充滿技巧\n(Virtuosic)",
            "有深度的\n伴奏\n(Heavy\nAccompaniment)",
            "激烈的改變\n(Drastic Changes)",
            "輕度的伴奏\n(Light\nAccompaniment)",
            "主音織體\n(Homophonic)",
            "不協調\n(Dissonance)",
            "搖擺的節奏\n(Swinging Rhythm)",
            "藍音\n(Blue Notes)",
            "重複的和弦\n(Repeated Chords)",
            "不清晰的\n主調\n(Unclear Tonality)",
            "強節奏\n(Strong Rhythms)",
            "不穩定的\n結構\n(Irregular\nStructure)",
            "很多跳音\n(A lot of Leaps)",
            "複雜的和聲\n(Complicated\nHarmony)",
            "不清晰的\n和聲\n(Unclear Harmony)",
            "遠系轉調\n(Distant Modulation)",
            "切分音\n(Syncopations)",
            "延長音\n(Pedal Point)",
            "模仿\n(Imitations)",
            "有固定\n模式的伴奏\n(Patterned\nAccompaniment)",
            "如民歌般\n(Folk-song like)",
            "遠系轉調\n(Distant Modulations)",
            "爵士樂的\n節奏\n(Jazz Rhythm)",
            "突然的\n音量對比\n(Abrupt Dynamic\nContrast)",
            "粗魯\n(Bold)",
            "切分音\n(Syncopations)",
            "平行和聲\n(Parallel\nharmony)",

    };

    /**
     * Parallel to the other two descriptor arrays, also 50 entries, ending in the same trailing
     * comma that Java ignores.
     */
    public static final String[] descriptorLabelsSimplified = {
            "装饰音\n(Extensive\nOrnamentation)",
            "简单和声\n(Simple Harmony)",
            "强调持续的\n旋律\n(Emphasized and\nContinuous Melody)",
            "阶梯式\n音量对比\n(Terraced\nDynamics)",
            "少量\n音量改变\n(Few Dynamic\nChanges)",
            "有限的\n弹奏范围\n(Limited\nKeyboard Range)",
            "复音织体\n(Polyphonic)",
            "不连贯\n(Detached Playing)",
            "切分音\n(Syncopations)",
            "强节奏\n(Strong Rhythms)",
            "跳舞的音乐\n(Sounds Like\nDancing)",
            "主音织体\n(Homophonic)",
            "重复的旋律\n(Repeated Melody)",
            "有限的\n弹奏范围\n(Limited\nKeyboard Range)",
            "简单和声\n(Simple Harmony)",
            "严谨的拍子\n(Strict Tempo)",
            "完整句子\n(Well-defined\nPhrases)",
            "固定模式的\n和声\n(Patterned\nHarmony)",
            "雅致的旋律\n(Elegant Melody)",
            "半音阶和声\n(Chromatic\nHarmony)",
            "抒情的旋律\n(Lyrical Melody)",
            "用延音踏板\n(Use of\nSustaining Pedal)",
            "弹性速度\n(Rubato)",
            "充满技巧\n(Virtuosic)",
            "有深度的\n伴奏\n(Heavy\nAccompaniment)",
            "激烈的改变\n(Drastic Changes)",
            "轻度的伴奏\n(Light\nAccompaniment)",
            "主音织体\n(Homophonic)",
            "不协调\n(Dissonance)",
            "摇摆的节奏\n(Swinging Rhythm)",
            "蓝音\n(Blue Notes)",
            "重复的和弦\n(Repeated Chords)",
            "不清晰的\n主调\n(Unclear Tonality)",
            "强节奏\n(Strong Rhythms)",
            "不稳定的\n结构\n(Irregular\nStructure)",
            "很多跳音\n(A lot of Leaps)",
            "复杂的和声\n(Complicated\nHarmony)",
            "不清晰的\n和声\n(Unclear Harmony)",
            "远系转调\n(Distant Modulation)",
            "切分音\n(Syncopations)",
            "延長音\n(Pedal Point)",
            "模仿\n(Imitations)",
            "有固定\n模式的伴奏\n(Patterned\nAccompaniment)",
            "如民歌般\n(Folk-song like)",
            "远系转调\n(Distant Modulations)",
            "爵士乐的\n节奏\n(Jazz Rhythm)",
            "突然的\n音量对比\n(Abrupt Dynamic\nContrast)",
            "粗鲁\n(Bold)",
            "切分音\n(Syncopations)",
            "平行和声\n(Parallel\nharmony)",

    };
    /**
     * Every folder name ends in "/", so a file name can be appended directly. None of the three
     * language folders repeats the "VO/" prefix, so a path through both needs them joined.
     */
    public static final String voiceRootPath = "VO/";
    public static final String voiceEnglishPath = "VO_ENG/";
    public static final String voiceCanadaPath = "VO_CAN/";
    public static final String voiceMandarinPath = "VO_MAN/";

    /**
     * Test-state flags, all starting false. They are independent fields, so nothing here stops
     * combinations such as isStarted and isFinished both being true.
     */
    public static boolean isRunning = false;
    public static boolean isSubmitted = false;
    public static boolean isAnswerLocked = false;
    public static boolean isTimerRunning = false;
    public static boolean isHintShown = false;
    public static boolean isStarted = false;
    public static boolean isFinished = false;
    public static boolean isCorrectionMode = false;
    /**
     * -1 marks no selection. It is not a valid array index, so it has to be checked before use
     * with any of the 48-slot arrays.
     */
    public static int selectedIndex = -1;
    /**
     * These five numbers start at 1, unlike the other int fields here, which start at 0.
     */
    public static int gradeLevel = 1;
    public static int partNumber = 1;
    public static int sectionNumber = 1;
    public static int lessonNumber = 1;
    public static int variantNumber = 1;
    /**
     * Computed once during class initialization from gradeLevel, which is declared above and so
     * already holds 1; the result is built from that 1. Moving this line above gradeLevel would
     * make the qualified forward reference read the default 0 instead. Later changes to gradeLevel
     * do not update this string.
     */
    public static String currentLabel = StringUtil.concat(new StringBuilder(), ExamConstants.gradeLevel, "");
    public static String releaseTag;
    public static int musicKey;
    public static String fontSizeLabel;
    public static String sessionId;
    public static String lastSessionId;
    public static String userName;
    public static String userEmail;
    public static String accessCode;
    public static boolean isVoiceMode = false;
    public static boolean isPremium = false;
    public static boolean isLocked = false;
    public static int retryCount = 0;
    /**
     * Held as the string "1" rather than an int, so comparisons must use equals; == would compare
     * references.
     */
    public static String selectedVersion = "1";
    /**
     * Uses the same -1 "none" marker as selectedIndex and needs the same check before indexing.
     */
    public static int lastPlayedIndex = -1;
    /**
     * Nineteen per-question arrays of 48 ints each, all zero at start, valid indices 0 to 47. The
     * references are final but every element can be written.
     */
    public static final int[] bestScores = new int[48];
    public static final int[] attemptCounts = new int[48];
    public static final int[] lastScores = new int[48];
    public static final int[] hintUsage = new int[48];
    public static final int[] timeSpent = new int[48];
    public static final int[] answerStates = new int[48];
    public static final int[] questionWeights = new int[48];
    public static final int[] difficultyLevels = new int[48];
    public static final int[] correctFlags = new int[48];
    public static final int[] wrongFlags = new int[48];
    public static final int[] skipFlags = new int[48];
    public static final int[] starRatings = new int[48];
    public static final int[] accuracyRates = new int[48];
    public static final int[] pauseCounts = new int[48];
    public static final int[] replayCounts = new int[48];
    public static final int[] retryFlags = new int[48];
    public static final int[] pageBreaks = new int[48];
    public static final int[] rowHeights = new int[48];
    public static final int[] fontScales = new int[48];
    public static int totalScore = 0;
    public static int bonusScore = 0;
    public static String lockError = null;
    public static String reportCallback = null;
    public static boolean s_showed = false;
    /**
     * These user strings start as empty strings rather than null, unlike the uninitialized String
     * fields higher up, which start null.
     */
    public static String userLanguage = "";
    public static String userTimezone = "";
    public static String d_appendMsgCb = null;
    public static String d_lockErrorCb = null;
    public static String userId = "";
    public static String userDisplayName = "";
    public static String userAvatarUrl = "";
    public static String userTag = "";
    /**
     * A boxed Boolean rather than boolean. It starts false but can be assigned null, and unboxing
     * null in a condition throws NullPointerException. isNotificationEnabled and
     * isVibrationEnabled below are boxed the same way.
     */
    public static Boolean isSubscribed = false;
    public static boolean isDownloading = false;
    public static String currentAudioUrl = "";
    public static String pendingAudioUrl = "";
    /**
     * A long, so counts past Integer.MAX_VALUE (2,147,483,647) do not overflow.
     */
    public static long downloadedBytes = 0L;
    /**
     * Both loop arrays have length 8 and start all zero, so one index in 0 to 7 is valid for
     * either.
     */
    public static final long[] loopStartTimes   = new long[8];
    public static final long[] loopEndTimes     = new long[8];
    public static boolean isLooping = false;
    public static long playbackPositionMs = 0L;
    public static long recordStartMs = 0L;
    public static long recordEndMs = 0L;
    public static String currentSessionTag = "";
    public static String previousSessionTag = "";
    /**
     * Four slots, each null until a path is stored. activeSlot starts at 0, which is a valid index
     * here; values 0 to 3 are the only ones that fit.
     */
    public static final String[] recordedFilePaths = new String[4];
    public static int activeSlot = 0;
    public static boolean isInitialized = false;
    public static String pendingMessage = "";
    public static int queueSize = 0;
    public static int playbackSpeedIndex = 0;
    public static boolean isMetronomeOn = false;
    public static boolean isCountdownDone = false;
    /**
     * playbackRate starts at 1.0 beside the final maxRate of 3.0. Nothing in this class keeps
     * playbackRate at or below maxRate.
     */
    public static double playbackRate = 1.0;
    public static final double maxRate = 3.0;
    public static int zoomLevel = 1;
    public static Boolean isNotificationEnabled = false;
    public static Boolean isVibrationEnabled = false;

    /**
     * Values that more than one screen sets and reads and that had no field of their own here.
     * The question now being played, 1-based; the next question is maxScore + 1.
     */
    public static int maxScore;
    /** Which question pack part is being downloaded (1 to 6). */
    public static int examGrade;
    /** Voice-over switches read from the settings table: "1" means on. */
    public static String resultPrefix;
    /**
     * Null until assigned, and separate from the fixed errorMessages array above.
     */
    public static String errorMessage;
    public static String videoUrl;
    /**
     * Time lock: seconds of waiting still left (pageStart) and seconds of playing still left
     * (pageEnd); secondaryLimit and primaryLimit above give their starting values.
     */
    public static int pageStart;
    /**
     * Like pageStart, it starts at 0. As an int it has no floor, so it can hold negative values.
     */
    public static int pageEnd;
    /** Set while the waiting time of the time lock is being counted. */
    public static boolean isExamSubmitted;
    /** Full journey: total play time in ms and the part scores not held in the fields above. */
    public static long startTimeMillis;
    public static int scorePoints;
    public static int timeLimit;
    /**
     * Starts at 0. Nothing here keeps it within 0 to 100.
     */
    public static int progressPercent;
    /** Account details kept from the Login table: first name, password and teacher e-mail. */
    public static String teacherName;
    /**
     * Null until assigned, like teacherName above, so readers of these three fields have to allow
     * for null.
     */
    public static String schoolName;
    public static String studentName;
    /** The Traditional Chinese text of the server's main message. */
    public static String userRegion;
    /** The tag of the section chosen from the level list (one of the tag arrays below). */
    public static String apiKey;
    /** Whether the English voice pack is downloaded and valid. */
    public static boolean isOnline;
    /** Read by the language screen before its voice pack checks. */
    public static boolean fileWhiteDot;
    /** Discount tier of the store's product list: 0 for none, 1 to 3 for the d1 to d3 blocks. */
    public static int discountTier;
    /** Play mode of the Grade 6/7 feature question: 1 skips the second prompt clip. */
    public static int playMode;
    /** 0 until the Grade 6/7 feature intro has been played once. */
    public static int introPlayed;
}
