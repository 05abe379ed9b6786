-- The shayari database that ships in the assets; SQLHelper copies it on first use.
-- Made with: sqlite3 src/main/assets/shayaricollection.db < src/main/db/shayaricollection.sql
PRAGMA user_version = 2;

CREATE TABLE category_table (cat_id INTEGER PRIMARY KEY, lang_id INTEGER, category TEXT,
	hide INTEGER, on_top INTEGER, clicks INTEGER);
CREATE TABLE sms_table (sms_id INTEGER PRIMARY KEY, lang_id INTEGER, cat_id INTEGER, sms TEXT,
	bookmark INTEGER, fav INTEGER);
CREATE TABLE shayar_table (shayar_id INTEGER PRIMARY KEY, shayar_name TEXT, wiki_link TEXT);

INSERT INTO category_table VALUES (1, 1, 'Love', 0, 0, 0);
INSERT INTO category_table VALUES (2, 1, 'Friendship', 0, 1, 0);
INSERT INTO category_table VALUES (3, 1, 'Life', 0, 0, 0);
INSERT INTO category_table VALUES (4, 2, 'प्यार', 0, 0, 0);
INSERT INTO category_table VALUES (5, 2, 'दोस्ती', 0, 1, 0);
INSERT INTO category_table VALUES (6, 2, 'ज़िंदगी', 0, 0, 0);

INSERT INTO sms_table VALUES (1, 1, 1, 'Your smile is the poem my heart keeps reading.', 0, 0);
INSERT INTO sms_table VALUES (2, 1, 1, 'The moon borrowed its light from your eyes tonight.', 0, 0);
INSERT INTO sms_table VALUES (3, 1, 1, 'Every road I walk turns back towards you.', 0, 0);
INSERT INTO sms_table VALUES (4, 1, 2, 'A friend is the song you forget, sung back to you.', 0, 0);
INSERT INTO sms_table VALUES (5, 1, 2, 'Miles may part us, but not the laughter we share.', 0, 0);
INSERT INTO sms_table VALUES (6, 1, 2, 'True friends are stars: not always seen, always there.', 0, 0);
INSERT INTO sms_table VALUES (7, 1, 3, 'Life is a lamp in the wind; guard it with kindness.', 0, 0);
INSERT INTO sms_table VALUES (8, 1, 3, 'Yesterday is a lesson, tomorrow a promise, today a gift.', 0, 0);
INSERT INTO sms_table VALUES (9, 1, 3, 'Walk slowly, the river knows where the sea is.', 0, 0);
INSERT INTO sms_table VALUES (10, 2, 4, 'तेरी मुस्कान में छुपा है मेरा सारा जहाँ।', 0, 0);
INSERT INTO sms_table VALUES (11, 2, 4, 'चाँद भी शरमा गया तेरी आँखों को देख कर।', 0, 0);
INSERT INTO sms_table VALUES (12, 2, 4, 'हर राह मेरी तुझ तक ही लौट आती है।', 0, 0);
INSERT INTO sms_table VALUES (13, 2, 5, 'दोस्ती वो गीत है जो दिल हमेशा गाता है।', 0, 0);
INSERT INTO sms_table VALUES (14, 2, 5, 'दूरियाँ बढ़ें तो भी यारी कम नहीं होती।', 0, 0);
INSERT INTO sms_table VALUES (15, 2, 5, 'सच्चे दोस्त तारों जैसे हैं, दिखें न दिखें, साथ रहते हैं।', 0, 0);
INSERT INTO sms_table VALUES (16, 2, 6, 'ज़िंदगी हवा में जलता दीया है, इसे प्यार से बचाओ।', 0, 0);
INSERT INTO sms_table VALUES (17, 2, 6, 'कल सबक था, कल वादा है, आज तोहफ़ा है।', 0, 0);
INSERT INTO sms_table VALUES (18, 2, 6, 'धीरे चलो, नदी जानती है सागर कहाँ है।', 0, 0);
INSERT INTO sms_table VALUES (19, 2, 6, 'मुश्किलें ही तो राहों को आसान बनाती हैं।', 0, 0);

INSERT INTO shayar_table VALUES (1, 'Mirza Ghalib', 'https://en.wikipedia.org/wiki/Ghalib');
INSERT INTO shayar_table VALUES (2, 'Allama Iqbal', 'https://en.wikipedia.org/wiki/Muhammad_Iqbal');
INSERT INTO shayar_table VALUES (3, 'Faiz Ahmad Faiz', 'https://en.wikipedia.org/wiki/Faiz_Ahmad_Faiz');
