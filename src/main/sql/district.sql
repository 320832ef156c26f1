-- The city table that db/CityDatabase copies from the asset `district` (typed search in
-- SearchWeatherActivity, CityLocator's lookup). CityDatabase reads columns 2-5 by position:
-- item_city_name is the place itself, item_area_name the city it belongs to, item_sheng_name
-- its province, item_city_code the code the weather endpoints take. item_level: 1 a city,
-- 2 a district or county. The rows are made for this project.
-- Rebuild the asset:
--   rm -f src/main/assets/district && sqlite3 src/main/assets/district < src/main/sql/district.sql
CREATE TABLE city_code_table (_id INTEGER PRIMARY KEY, item_level INTEGER, item_city_name TEXT,
    item_area_name TEXT, item_sheng_name TEXT, item_city_code TEXT);
INSERT INTO city_code_table (item_level, item_city_name, item_area_name, item_sheng_name, item_city_code) VALUES
(1, '北京', '北京', '北京', '101010100'),
(2, '海淀', '北京', '北京', '101010200'),
(2, '朝阳', '北京', '北京', '101010300'),
(1, '上海', '上海', '上海', '101020100'),
(2, '闵行', '上海', '上海', '101020200'),
(2, '宝山', '上海', '上海', '101020300'),
(2, '浦东', '上海', '上海', '101020600'),
(1, '天津', '天津', '天津', '101030100'),
(1, '重庆', '重庆', '重庆', '101040100'),
(1, '哈尔滨', '哈尔滨', '黑龙江', '101050101'),
(1, '兰州', '兰州', '甘肃', '101160101'),
(1, '天水', '天水', '甘肃', '101160901'),
(1, '南京', '南京', '江苏', '101190101'),
(2, '江宁', '南京', '江苏', '101190104'),
(1, '无锡', '无锡', '江苏', '101190201'),
(1, '苏州', '苏州', '江苏', '101190401'),
(2, '昆山', '苏州', '江苏', '101190404'),
(1, '徐州', '徐州', '江苏', '101190801'),
(1, '杭州', '杭州', '浙江', '101210101'),
(2, '萧山', '杭州', '浙江', '101210102'),
(1, '宁波', '宁波', '浙江', '101210401'),
(1, '温州', '温州', '浙江', '101210701'),
(1, '金华', '金华', '浙江', '101210901'),
(2, '义乌', '金华', '浙江', '101210904'),
(1, '合肥', '合肥', '安徽', '101220101'),
(1, '芜湖', '芜湖', '安徽', '101220301'),
(1, '马鞍山', '马鞍山', '安徽', '101220501'),
(1, '池州', '池州', '安徽', '101221701'),
(1, '广州', '广州', '广东', '101280101'),
(2, '番禺', '广州', '广东', '101280102'),
(1, '深圳', '深圳', '广东', '101280601'),
(1, '佛山', '佛山', '广东', '101280800'),
(1, '东莞', '东莞', '广东', '101281601');
