-- A sample of YCT content. Pinyin: tone digit per syllable, 5 = neutral tone, v = ü.
-- strokes: strokes of the whole word; level: YCT level; picture_card: card image name.
-- The picture-card words come first, so a picture-card word's id is its card number (the push gives the id, the card screen reads a number).
INSERT INTO characters VALUES (1, '猫', '貓', 'mao1', 'cat', 11, 1, 'card_cat');
INSERT INTO characters VALUES (2, '狗', '狗', 'gou3', 'dog', 8, 1, 'card_dog');
INSERT INTO characters VALUES (3, '苹果', '蘋果', 'ping2 guo3', 'apple', 16, 1, 'card_apple');
INSERT INTO characters VALUES (4, '米饭', '米飯', 'mi3 fan4', 'cooked rice', 13, 1, 'card_rice');
INSERT INTO characters VALUES (5, '书', '書', 'shu1', 'book', 4, 1, 'card_book');
INSERT INTO characters VALUES (6, '飞机', '飛機', 'fei1 ji1', 'aeroplane', 9, 2, 'card_plane');
INSERT INTO characters VALUES (7, '火车', '火車', 'huo3 che1', 'train', 8, 2, 'card_train');
INSERT INTO characters VALUES (8, '牛奶', '牛奶', 'niu2 nai3', 'milk', 9, 2, 'card_milk');
INSERT INTO characters VALUES (9, '衣服', '衣服', 'yi1 fu5', 'clothes', 14, 2, 'card_clothes');
INSERT INTO characters VALUES (10, '蛋糕', '蛋糕', 'dan4 gao1', 'cake', 27, 3, 'card_cake');
INSERT INTO characters VALUES (11, '熊猫', '熊貓', 'xiong2 mao1', 'panda', 25, 3, 'card_panda');
INSERT INTO characters VALUES (12, '眼睛', '眼睛', 'yan3 jing5', 'eye', 24, 3, 'card_eye');
INSERT INTO characters VALUES (13, '电脑', '電腦', 'dian4 nao3', 'computer', 15, 3, 'card_computer');
INSERT INTO characters VALUES (14, '你', '你', 'ni3', 'you', 7, 1, NULL);
INSERT INTO characters VALUES (15, '好', '好', 'hao3', 'good', 6, 1, NULL);
INSERT INTO characters VALUES (16, '我', '我', 'wo3', 'I, me', 7, 1, NULL);
INSERT INTO characters VALUES (17, '老师', '老師', 'lao3 shi1', 'teacher', 12, 1, NULL);
INSERT INTO characters VALUES (18, '朋友', '朋友', 'peng2 you5', 'friend', 12, 1, NULL);
INSERT INTO characters VALUES (19, '学生', '學生', 'xue2 sheng1', 'student', 13, 1, NULL);
INSERT INTO characters VALUES (20, '妈妈', '媽媽', 'ma1 ma5', 'mum', 12, 1, NULL);
INSERT INTO characters VALUES (21, '爸爸', '爸爸', 'ba4 ba5', 'dad', 16, 1, NULL);
INSERT INTO characters VALUES (22, '水', '水', 'shui3', 'water', 4, 1, NULL);
INSERT INTO characters VALUES (23, '大', '大', 'da4', 'big', 3, 1, NULL);
INSERT INTO characters VALUES (24, '小', '小', 'xiao3', 'small', 3, 1, NULL);
INSERT INTO characters VALUES (25, '吃', '吃', 'chi1', 'to eat', 6, 1, NULL);
INSERT INTO characters VALUES (26, '喝', '喝', 'he1', 'to drink', 12, 1, NULL);
INSERT INTO characters VALUES (27, '家', '家', 'jia1', 'home, family', 10, 1, NULL);
INSERT INTO characters VALUES (28, '谢谢', '謝謝', 'xie4 xie5', 'thank you', 24, 1, NULL);
INSERT INTO characters VALUES (29, '学校', '學校', 'xue2 xiao4', 'school', 18, 2, NULL);
INSERT INTO characters VALUES (30, '喜欢', '喜歡', 'xi3 huan5', 'to like', 18, 2, NULL);
INSERT INTO characters VALUES (31, '吃饭', '吃飯', 'chi1 fan4', 'to have a meal', 13, 2, NULL);
INSERT INTO characters VALUES (32, '睡觉', '睡覺', 'shui4 jiao4', 'to sleep', 22, 2, NULL);
INSERT INTO characters VALUES (33, '医生', '醫生', 'yi1 sheng1', 'doctor', 12, 2, NULL);
INSERT INTO characters VALUES (34, '医院', '醫院', 'yi1 yuan4', 'hospital', 16, 2, NULL);
INSERT INTO characters VALUES (35, '漂亮', '漂亮', 'piao4 liang5', 'pretty', 23, 2, NULL);
INSERT INTO characters VALUES (36, '商店', '商店', 'shang1 dian4', 'shop', 19, 2, NULL);
INSERT INTO characters VALUES (37, '红色', '紅色', 'hong2 se4', 'red', 12, 2, NULL);
INSERT INTO characters VALUES (38, '女儿', '女兒', 'nv3 er2', 'daughter', 5, 2, NULL);
INSERT INTO characters VALUES (39, '运动', '運動', 'yun4 dong4', 'sport, to exercise', 13, 3, NULL);
INSERT INTO characters VALUES (40, '游泳', '游泳', 'you2 yong3', 'to swim', 20, 3, NULL);
INSERT INTO characters VALUES (41, '唱歌', '唱歌', 'chang4 ge1', 'to sing', 25, 3, NULL);
INSERT INTO characters VALUES (42, '跳舞', '跳舞', 'tiao4 wu3', 'to dance', 27, 3, NULL);
INSERT INTO characters VALUES (43, '生日', '生日', 'sheng1 ri4', 'birthday', 9, 3, NULL);
INSERT INTO characters VALUES (44, '上课', '上課', 'shang4 ke4', 'to attend class', 13, 3, NULL);
INSERT INTO characters VALUES (45, '考试', '考試', 'kao3 shi4', 'exam', 14, 3, NULL);
INSERT INTO characters VALUES (46, '爷爷', '爺爺', 'ye2 ye5', 'grandpa', 12, 3, NULL);
INSERT INTO characters VALUES (47, '奶奶', '奶奶', 'nai3 nai5', 'grandma', 10, 3, NULL);
INSERT INTO characters VALUES (48, '冷', '冷', 'leng3', 'cold', 7, 3, NULL);
INSERT INTO characters VALUES (49, '热', '熱', 're4', 'hot', 10, 3, NULL);
INSERT INTO characters VALUES (50, '高兴', '高興', 'gao1 xing4', 'happy', 16, 3, NULL);

-- Sentences in four parts; gap_position is the part left out (1-4) and the part where
-- wrong_word is swapped in for the true-or-false game.
INSERT INTO sentences VALUES (1, '我', '喜欢', '吃', '苹果', '我', '喜歡', '吃', '蘋果', 'wo3 xi3 huan5 chi1 ping2 guo3', 'I like to eat apples.', 4, '米饭', '米飯');
INSERT INTO sentences VALUES (2, '她', '是', '我的', '老师', '她', '是', '我的', '老師', 'ta1 shi4 wo3 de5 lao3 shi1', 'She is my teacher.', 4, '妈妈', '媽媽');
INSERT INTO sentences VALUES (3, '我们', '去', '学校', '上课', '我們', '去', '學校', '上課', 'wo3 men5 qu4 xue2 xiao4 shang4 ke4', 'We go to school for class.', 3, '医院', '醫院');
INSERT INTO sentences VALUES (4, '爸爸', '在', '医院', '工作', '爸爸', '在', '醫院', '工作', 'ba4 ba5 zai4 yi1 yuan4 gong1 zuo4', 'Dad works at the hospital.', 3, '商店', '商店');
INSERT INTO sentences VALUES (5, '我的', '朋友', '喜欢', '游泳', '我的', '朋友', '喜歡', '游泳', 'wo3 de5 peng2 you5 xi3 huan5 you2 yong3', 'My friend likes swimming.', 4, '唱歌', '唱歌');
INSERT INTO sentences VALUES (6, '今天', '是', '我的', '生日', '今天', '是', '我的', '生日', 'jin1 tian1 shi4 wo3 de5 sheng1 ri4', 'Today is my birthday.', 4, '考试', '考試');
INSERT INTO sentences VALUES (7, '妹妹', '在', '家里', '睡觉', '妹妹', '在', '家裡', '睡覺', 'mei4 mei5 zai4 jia1 li3 shui4 jiao4', 'My little sister is sleeping at home.', 4, '跳舞', '跳舞');
INSERT INTO sentences VALUES (8, '熊猫', '很', '喜欢', '吃竹子', '熊貓', '很', '喜歡', '吃竹子', 'xiong2 mao1 hen3 xi3 huan5 chi1 zhu2 zi5', 'Pandas really like eating bamboo.', 1, '小猫', '小貓');
INSERT INTO sentences VALUES (9, '我', '每天', '喝', '牛奶', '我', '每天', '喝', '牛奶', 'wo3 mei3 tian1 he1 niu2 nai3', 'I drink milk every day.', 4, '水', '水');
INSERT INTO sentences VALUES (10, '他的', '衣服', '很', '漂亮', '他的', '衣服', '很', '漂亮', 'ta1 de5 yi1 fu5 hen3 piao4 liang5', 'His clothes are very pretty.', 2, '眼睛', '眼睛');
INSERT INTO sentences VALUES (11, '我们', '坐', '火车', '去北京', '我們', '坐', '火車', '去北京', 'wo3 men5 zuo4 huo3 che1 qu4 bei3 jing1', 'We take the train to Beijing.', 3, '飞机', '飛機');
INSERT INTO sentences VALUES (12, '哥哥', '在', '用', '电脑', '哥哥', '在', '用', '電腦', 'ge1 ge5 zai4 yong4 dian4 nao3', 'My older brother is using the computer.', 4, '电话', '電話');
INSERT INTO sentences VALUES (13, '今天', '天气', '很', '冷', '今天', '天氣', '很', '冷', 'jin1 tian1 tian1 qi4 hen3 leng3', 'The weather is very cold today.', 4, '热', '熱');
INSERT INTO sentences VALUES (14, '奶奶', '给我', '买了', '蛋糕', '奶奶', '給我', '買了', '蛋糕', 'nai3 nai5 gei3 wo3 mai3 le5 dan4 gao1', 'Grandma bought me a cake.', 4, '苹果', '蘋果');
INSERT INTO sentences VALUES (15, '我', '见到', '老师', '很高兴', '我', '見到', '老師', '很高興', 'wo3 jian4 dao4 lao3 shi1 hen3 gao1 xing4', 'I am very happy to see the teacher.', 3, '医生', '醫生');

INSERT INTO stories VALUES (1, '我的家');
INSERT INTO stories VALUES (2, '小猫和小狗');
INSERT INTO stories VALUES (3, '生日快乐');
INSERT INTO story_parts VALUES (1, 1, 1, '我家有四个人。', '我家有四個人。', 'wo3 jia1 you3 si4 ge4 ren2.', 'There are four people in my family');
INSERT INTO story_parts VALUES (2, 1, 2, '爸爸是医生。', '爸爸是醫生。', 'ba4 ba5 shi4 yi1 sheng1.', 'Dad is a doctor');
INSERT INTO story_parts VALUES (3, 1, 3, '妈妈是老师。', '媽媽是老師。', 'ma1 ma5 shi4 lao3 shi1.', 'Mum is a teacher');
INSERT INTO story_parts VALUES (4, 1, 4, '我还有一个妹妹。', '我還有一個妹妹。', 'wo3 hai2 you3 yi1 ge4 mei4 mei5.', 'I also have a little sister');
INSERT INTO story_parts VALUES (5, 1, 5, '我爱我的家。', '我愛我的家。', 'wo3 ai4 wo3 de5 jia1.', 'I love my family');
INSERT INTO story_parts VALUES (6, 2, 1, '我有一只小猫。', '我有一隻小貓。', 'wo3 you3 yi1 zhi1 xiao3 mao1.', 'I have a kitten');
INSERT INTO story_parts VALUES (7, 2, 2, '小猫喜欢喝牛奶。', '小貓喜歡喝牛奶。', 'xiao3 mao1 xi3 huan5 he1 niu2 nai3.', 'The kitten likes to drink milk');
INSERT INTO story_parts VALUES (8, 2, 3, '我的朋友有一只小狗。', '我的朋友有一隻小狗。', 'wo3 de5 peng2 you5 you3 yi1 zhi1 xiao3 gou3.', 'My friend has a puppy');
INSERT INTO story_parts VALUES (9, 2, 4, '小狗喜欢跑步。', '小狗喜歡跑步。', 'xiao3 gou3 xi3 huan5 pao3 bu4.', 'The puppy likes running');
INSERT INTO story_parts VALUES (10, 2, 5, '它们是好朋友。', '它們是好朋友。', 'ta1 men5 shi4 hao3 peng2 you5.', 'They are good friends');
INSERT INTO story_parts VALUES (11, 3, 1, '今天是我的生日。', '今天是我的生日。', 'jin1 tian1 shi4 wo3 de5 sheng1 ri4.', 'Today is my birthday');
INSERT INTO story_parts VALUES (12, 3, 2, '妈妈给我买了一个蛋糕。', '媽媽給我買了一個蛋糕。', 'ma1 ma5 gei3 wo3 mai3 le5 yi1 ge4 dan4 gao1.', 'Mum bought me a cake');
INSERT INTO story_parts VALUES (13, 3, 3, '朋友们来我家唱歌。', '朋友們來我家唱歌。', 'peng2 you5 men5 lai2 wo3 jia1 chang4 ge1.', 'My friends come to my home to sing');
INSERT INTO story_parts VALUES (14, 3, 4, '我们一起跳舞。', '我們一起跳舞。', 'wo3 men5 yi1 qi3 tiao4 wu3.', 'We dance together');
INSERT INTO story_parts VALUES (15, 3, 5, '我今天很高兴！', '我今天很高興！', 'wo3 jin1 tian1 hen3 gao1 xing4!', 'I am very happy today');

-- access_type 1 = free; 0 and 2 open only on the pro build. Pages: assets/lessons/<id>.html.
INSERT INTO lessons VALUES (1, '你好! Greetings', 1);
INSERT INTO lessons VALUES (2, 'My family', 1);
INSERT INTO lessons VALUES (3, 'Food and drinks', 0);
INSERT INTO lessons VALUES (4, 'Hobbies', 2);
