CREATE TABLE category (id INTEGER PRIMARY KEY, category TEXT, score INTEGER, color TEXT, image TEXT, time INTEGER);
CREATE TABLE word_list (category TEXT, word TEXT);
INSERT INTO category VALUES (1, 'Computer', 0, '#1E88E5', 'computer', 0);
INSERT INTO category VALUES (2, 'Internet', 0, '#43A047', 'internet', 0);
INSERT INTO category VALUES (3, 'Mobile', 0, '#E53935', 'mobile', 0);
INSERT INTO category VALUES (4, 'Programming', 0, '#8E24AA', 'programming', 0);
INSERT INTO category VALUES (5, 'Gadgets', 0, '#FB8C00', 'gadgets', 0);
INSERT INTO word_list VALUES ('Computer', 'mouse'), ('Computer', 'keyboard'), ('Computer', 'monitor'),
  ('Computer', 'memory'), ('Computer', 'printer'), ('Computer', 'laptop'), ('Computer', 'cpu'),
  ('Computer', 'disk');
INSERT INTO word_list VALUES ('Internet', 'browser'), ('Internet', 'email'), ('Internet', 'website'),
  ('Internet', 'router'), ('Internet', 'server'), ('Internet', 'modem'), ('Internet', 'cloud'),
  ('Internet', 'link');
INSERT INTO word_list VALUES ('Mobile', 'phone'), ('Mobile', 'battery'), ('Mobile', 'charger'),
  ('Mobile', 'screen'), ('Mobile', 'camera'), ('Mobile', 'tablet'), ('Mobile', 'sim'),
  ('Mobile', 'app');
INSERT INTO word_list VALUES ('Programming', 'java'), ('Programming', 'python'), ('Programming', 'compiler'),
  ('Programming', 'variable'), ('Programming', 'function'), ('Programming', 'loop'), ('Programming', 'array'),
  ('Programming', 'debug');
INSERT INTO word_list VALUES ('Gadgets', 'drone'), ('Gadgets', 'speaker'), ('Gadgets', 'console'),
  ('Gadgets', 'watch'), ('Gadgets', 'headset'), ('Gadgets', 'robot'), ('Gadgets', 'remote'),
  ('Gadgets', 'gps');
