-- 启动所需的初始数据(幂等)

-- 系统(登录按系统名称查找)、顶级部门(批量导入的员工归入此部门)、管理员(账号 admin, 密码 admin123)
INSERT IGNORE INTO `system` (`sys_code`, `sys_name`) VALUES ('S2021041617230001', '运营工具');
INSERT INTO `depart` (`depart_code`, `depart_parent_code`, `depart_name`, `sys_code`, `sort_num`)
SELECT 'D2021041617230001', NULL, '朝霞运营', 'S2021041617230001', 1 FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM `depart` WHERE `depart_code` = 'D2021041617230001');
INSERT INTO `user` (`user_code`, `user_name`, `phone`, `user_account`, `password`)
SELECT 'U2021041617230001', '管理员', '13000000000', 'admin', 'admin123' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM `user` WHERE `user_code` = 'U2021041617230001');

-- 菜单树(角色权限)
INSERT IGNORE INTO `menu` (`menu_code`, `menu_name`, `menu_parent_code`, `sort_num`) VALUES
    ('M01', '工作台', NULL, 1), ('M0101', '我的待办', 'M01', 1), ('M0102', '消息通知', 'M01', 2),
    ('M02', '项目管理', NULL, 2), ('M0201', '项目列表', 'M02', 1), ('M0202', '项目审核', 'M02', 2),
    ('M03', '生产任务', NULL, 3), ('M0301', '校对', 'M03', 1), ('M0302', '排版', 'M03', 2),
    ('M0303', '版式', 'M03', 3), ('M0304', '样书', 'M03', 4), ('M0305', '封面', 'M03', 5),
    ('M04', '系统设置', NULL, 4), ('M0401', '组织架构', 'M04', 1), ('M0402', '角色权限', 'M04', 2),
    ('M0403', '流程管理', 'M04', 3), ('M0404', '枚举管理', 'M04', 4);

-- 按值查找的操作环节枚举(项目创建、项目审核)
INSERT INTO `es_enum` (`enum_code`, `enum_name`, `enum_value`)
SELECT 'E_PROJECT_CREATE', '项目创建', 'PROJECT_CREATE' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM `es_enum` WHERE `enum_value` = 'PROJECT_CREATE');
INSERT INTO `es_enum` (`enum_code`, `enum_name`, `enum_value`)
SELECT 'E_PROJECT_CHECK', '项目审核', 'PROJECT_CHECK' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM `es_enum` WHERE `enum_value` = 'PROJECT_CHECK');
