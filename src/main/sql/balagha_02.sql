-- The bundled database (assets/balagha_02.db), written from this file by build/link-resources.sh.
-- Short made-up sample rows: parts 1-5 (balaghatoc row counts match the integers t1-t5) and the
-- part-6 preface notes that Intro reads. Markers: § ¦ and ½ ¼ enclose Arabic spans, © ® a
-- footnote reference, ؈ stands for the honorific; note flags sN / eN link a note to and from the
-- N-th reference, N numbers a note, ۰ is a separator.
CREATE TABLE balaghatoc (ID INTEGER PRIMARY KEY, TypeID INTEGER, TypeNo INTEGER, ShortDesc TEXT);
CREATE TABLE balaghatext (ID INTEGER PRIMARY KEY, Type INTEGER, TypeNo INTEGER, ParaNo INTEGER,
    ParaFormat INTEGER, AR TEXT, UR TEXT);
CREATE TABLE balaghatext_hawashi (ID INTEGER PRIMARY KEY, Type INTEGER, TypeNo INTEGER, ParaNo INTEGER,
    ParaFormat INTEGER, hawashi TEXT, hawashiflag TEXT);

INSERT INTO balaghatoc (TypeID, TypeNo, ShortDesc) VALUES
    (1, 1, 'علم کی فضیلت'), (1, 2, 'صبر کا بیان'), (1, 3, 'سچائی کا بیان'),
    (2, 1, 'ایک دوست کے نام'), (2, 2, 'ایک حاکم کے نام'),
    (3, 1, 'خاموشی'), (3, 2, 'سخاوت'),
    (4, 1, 'وقت کی قدر'), (4, 2, 'نیکی کا بدلہ'),
    (5, 1, 'حرف اول'), (5, 2, 'مقدمہ'), (5, 3, 'جامع'), (5, 4, 'دیباچہ');

INSERT INTO balaghatext (Type, TypeNo, ParaNo, ParaFormat, AR, UR) VALUES
    (1, 1, 1, 1, 'بَابٌ فِي الْعِلْمِ', 'علم کا باب'),
    (1, 1, 2, 2, '§الْعِلْمُ نُورٌ¦ وَالْجَهْلُ ظُلْمَةٌ', 'علم روشنی ہے ©۱® اور جہالت اندھیرا ہے ©۲®۔ §الْعِلْمُ نُورٌ¦'),
    (1, 1, 3, 3, 'الصَّبْرُ مِفْتَاحُ الْفَرَجِ', 'امام ؈ نے فرمایا: صبر کشادگی کی کنجی ہے، ½الصَّبْرُ¼'),
    (1, 1, 4, 4, '', ''),
    (1, 2, 1, 2, 'اصْبِرْ تَظْفَرْ', 'صبر کرو، کامیاب ہو گے۔'),
    (1, 3, 1, 2, 'الصِّدْقُ نَجَاةٌ', 'سچائی نجات ہے۔'),
    (2, 1, 1, 2, 'يَا أَخِي، اطْلُبِ الْعِلْمَ', 'اے بھائی، علم طلب کرو ©۱®۔'),
    (2, 2, 1, 2, 'كُنْ عَادِلاً', 'انصاف کرنے والے بنو۔'),
    (3, 1, 1, 2, 'الصَّمْتُ حِكْمَةٌ', 'خاموشی دانائی ہے۔'),
    (3, 2, 1, 2, 'الْجُودُ زَيْنٌ', 'سخاوت زینت ہے۔'),
    (4, 1, 1, 2, 'الْوَقْتُ كَالسَّيْفِ', 'وقت تلوار کی مانند ہے۔'),
    (4, 2, 1, 2, 'الْخَيْرُ بِالْخَيْرِ', 'نیکی کا بدلہ نیکی ہے۔'),
    (5, 1, 1, 5, 'حَرْفٌ أَوَّلُ', 'یہ کتاب کا پہلا حرف ہے۔'),
    (5, 2, 1, 5, 'مُقَدِّمَةٌ', 'یہ مقدمہ ہے۔'),
    (5, 3, 1, 5, 'جَامِعٌ', 'جامع کا تعارف۔'),
    (5, 4, 1, 5, 'دِيبَاجَةٌ', 'یہ دیباچہ ہے۔');

INSERT INTO balaghatext_hawashi (Type, TypeNo, ParaNo, ParaFormat, hawashi, hawashiflag) VALUES
    (1, 1, 1, 1, 'علم سے مراد نفع دینے والا علم ہے ©۱®۔', 's۱'),
    (1, 1, 2, 1, 'یہ روشنی دل کو منور کرتی ہے۔', 'e۱'),
    (1, 1, 3, 2, 'جہالت سب سے بڑی محتاجی ہے۔', 's۲'),
    (1, 1, 4, 1, '', '۰'),
    (1, 1, 5, 4, '½قَالَ الْحُكَمَاءُ¼ داناؤں کا قول۔', '۱'),
    (2, 1, 1, 1, 'علم کی طلب ہر ایک پر لازم ہے۔', 's۱'),
    (6, 1, 1, 2, 'پیش گفتار', NULL),
    (6, 1, 2, 5, 'یہ کتاب خطبات، مکتوبات اور حکمتوں پر مشتمل ہے ©۱®۔', NULL),
    (6, 1, 3, 3, '§كَلامُ الْحِكْمَةِ¦', NULL),
    (6, 1, 4, 1, '', '۰'),
    (6, 1, 5, 4, 'یہ حاشیہ ½الْحِكْمَةُ¼ کی وضاحت ہے۔', '۱');
