-- Sample rows for a try of the module service (and its job tests). In the product, users, roles,
-- categories and channels are owned by other services; this service only reads them.
INSERT INTO neo_engagepro_engage_role (role_name) VALUES ('E_ADMIN'), ('E_SUPER_ADMIN')
    ON CONFLICT DO NOTHING;
INSERT INTO neo_engagepro_engage_user (user_name) VALUES ('admin'), ('superadmin') ON CONFLICT DO NOTHING;
INSERT INTO neo_engagepro_enagage_user_role (user_name, role_name)
    VALUES ('admin', 'E_ADMIN'), ('superadmin', 'E_SUPER_ADMIN') ON CONFLICT DO NOTHING;

INSERT INTO neo_engagepro_role (id, name) VALUES (1, 'Sales Manager'), (2, 'Relationship Manager')
    ON CONFLICT DO NOTHING;
INSERT INTO neo_engagepro_user (user_name) VALUES ('mobileuser') ON CONFLICT DO NOTHING;
INSERT INTO neo_engagepro_user_role (user_name, role_id)
    SELECT 'mobileuser', 1
    WHERE NOT EXISTS (SELECT 1 FROM neo_engagepro_user_role WHERE user_name = 'mobileuser' AND role_id = 1);

INSERT INTO neo_engagepro_category (id, name) VALUES (1, 'Retail'), (2, 'Corporate') ON CONFLICT DO NOTHING;
INSERT INTO neo_engagepro_channel (id, name) VALUES (1, 'Branch'), (2, 'Digital'), (3, 'Treasury')
    ON CONFLICT DO NOTHING;
INSERT INTO neo_engagepro_category_channel (category_id, channel_id)
    SELECT * FROM (VALUES (1, 1), (1, 2), (2, 3)) AS v (category_id, channel_id) WHERE NOT EXISTS (SELECT 1
    FROM neo_engagepro_category_channel c WHERE c.category_id = v.category_id AND c.channel_id = v.channel_id);
INSERT INTO neo_engagepro_channel_role (channel_id, role_id)
    SELECT * FROM (VALUES (1, 1), (2, 2), (3, 1)) AS v (channel_id, role_id) WHERE NOT EXISTS (SELECT 1
    FROM neo_engagepro_channel_role c WHERE c.channel_id = v.channel_id AND c.role_id = v.role_id);
