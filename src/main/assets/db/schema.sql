-- YCT 3 content and answer progress. Run statement by statement when the database is created.
CREATE TABLE characters (
    id INTEGER PRIMARY KEY,
    simplified TEXT NOT NULL,
    traditional TEXT NOT NULL,
    pinyin TEXT NOT NULL,
    translation TEXT NOT NULL,
    strokes INTEGER NOT NULL,
    level INTEGER NOT NULL,
    picture_card TEXT
);
CREATE INDEX characters_simplified ON characters (simplified);
CREATE TABLE sentences (
    id INTEGER PRIMARY KEY,
    part1 TEXT NOT NULL,
    part2 TEXT NOT NULL,
    part3 TEXT NOT NULL,
    part4 TEXT NOT NULL,
    traditional_part1 TEXT NOT NULL,
    traditional_part2 TEXT NOT NULL,
    traditional_part3 TEXT NOT NULL,
    traditional_part4 TEXT NOT NULL,
    pinyin TEXT NOT NULL,
    translation TEXT NOT NULL,
    gap_position INTEGER NOT NULL,
    wrong_word TEXT NOT NULL,
    traditional_wrong_word TEXT NOT NULL
);
CREATE TABLE stories (
    id INTEGER PRIMARY KEY,
    title TEXT NOT NULL
);
CREATE TABLE story_parts (
    id INTEGER PRIMARY KEY,
    story_id INTEGER NOT NULL REFERENCES stories (id),
    position INTEGER NOT NULL,
    text TEXT NOT NULL,
    traditional_text TEXT NOT NULL,
    pinyin TEXT NOT NULL,
    translation TEXT NOT NULL
);
CREATE TABLE lessons (
    id INTEGER PRIMARY KEY,
    title TEXT NOT NULL,
    access_type INTEGER NOT NULL
);
CREATE TABLE answers (
    game INTEGER NOT NULL,
    item_id INTEGER NOT NULL,
    correct INTEGER NOT NULL DEFAULT 0,
    wrong INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY (game, item_id)
);
-- Answers about sentences and story parts, apart from the word answers: their ids are not word ids.
CREATE TABLE text_answers (
    game INTEGER NOT NULL,
    item_id INTEGER NOT NULL,
    correct INTEGER NOT NULL DEFAULT 0,
    wrong INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY (game, item_id)
);
CREATE TABLE completed (
    game TEXT NOT NULL,
    item_id INTEGER NOT NULL,
    PRIMARY KEY (game, item_id)
);
-- The user's starred lists: words holds word ids, comma-separated, in the order added.
CREATE TABLE starred_lists (
    id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    words TEXT NOT NULL DEFAULT ''
);
-- The results of the exams taken: exam_type is the level, date in ms, time_spent in seconds.
CREATE TABLE exam_records (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    exam_type INTEGER NOT NULL,
    date INTEGER NOT NULL,
    name TEXT NOT NULL,
    correct INTEGER NOT NULL,
    incorrect INTEGER NOT NULL,
    skipped INTEGER NOT NULL,
    streak INTEGER NOT NULL,
    score INTEGER NOT NULL,
    time_spent INTEGER NOT NULL,
    bonus INTEGER NOT NULL,
    penalty INTEGER NOT NULL
);
-- Stroke data studio: the strokes recorded for a character, in the stroke files' text form (one stroke a line).
CREATE TABLE stroke_data (
    hanzi TEXT PRIMARY KEY,
    strokes TEXT NOT NULL
);
