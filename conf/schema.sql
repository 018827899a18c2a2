-- The tables that ArchLint reads and writes (PostgreSQL). Run once on an empty database.
CREATE TABLE repositorytype (
    id bigserial PRIMARY KEY,
    name varchar(255) NOT NULL UNIQUE
);

CREATE TABLE repository (
    id bigserial PRIMARY KEY,
    urladdress varchar(1024) NOT NULL UNIQUE,
    repositorytype_id bigint REFERENCES repositorytype (id)
);

CREATE TABLE project (
    id bigserial PRIMARY KEY,
    name varchar(255) NOT NULL UNIQUE,
    repository_id bigint REFERENCES repository (id)
);

CREATE TABLE revision (
    id bigserial PRIMARY KEY,
    project_id bigint NOT NULL REFERENCES project (id),
    revisionorder bigint NOT NULL,
    author varchar(255),
    date timestamp,
    message text,
    UNIQUE (project_id, revisionorder)
);

CREATE TABLE artifact (
    id bigserial PRIMARY KEY,
    filepath varchar(4096) NOT NULL UNIQUE
);

CREATE TABLE modification (
    id bigserial PRIMARY KEY,
    revision_id bigint NOT NULL REFERENCES revision (id),
    artifact_id bigint NOT NULL REFERENCES artifact (id),
    action varchar(16)
);

CREATE TABLE classpackage (
    id bigserial PRIMARY KEY,
    name varchar(1024) NOT NULL UNIQUE
);

CREATE TABLE buildedclass (
    id bigserial PRIMARY KEY,
    name varchar(1024) NOT NULL UNIQUE,
    classpackage_id bigint REFERENCES classpackage (id)
);

CREATE TABLE revisionclass (
    id bigserial PRIMARY KEY,
    revision_id bigint NOT NULL REFERENCES revision (id),
    buildedclass_id bigint NOT NULL REFERENCES buildedclass (id),
    isstub boolean,
    UNIQUE (revision_id, buildedclass_id)
);

CREATE TABLE dependancyclass (
    id bigserial PRIMARY KEY,
    revisionclass_id bigint NOT NULL REFERENCES revisionclass (id),
    buildedclass_id bigint NOT NULL REFERENCES buildedclass (id)
);

-- Layers are shared by name; a role puts one package of a project in a layer.
CREATE TABLE layer (
    id bigserial PRIMARY KEY,
    name varchar(255) NOT NULL UNIQUE
);

CREATE TABLE role (
    project_id bigint NOT NULL REFERENCES project (id),
    layer_id bigint NOT NULL REFERENCES layer (id) ON DELETE CASCADE,
    classpackage_id bigint NOT NULL REFERENCES classpackage (id)
);

CREATE SCHEMA metricas;

-- The last loaded revision of each project, refreshed by -d.
CREATE TABLE metricas.headrevision (
    project_id bigint NOT NULL REFERENCES project (id),
    revision_id bigint NOT NULL REFERENCES revision (id),
    revisionorder bigint NOT NULL
);

CREATE TABLE metricas.threshold (
    project_id bigint NOT NULL REFERENCES project (id),
    a_sca double precision,
    a_ins double precision,
    d_h1_sca double precision,
    d_h1_del double precision,
    d_h1_hvy double precision,
    d_h2_sca double precision,
    d_h2_del double precision,
    d_h3_dir double precision
);

-- The report tables, recomputed by conf/metrics.sql.
CREATE TABLE metricas.divergence (
    project_id bigint NOT NULL,
    buildedclass_base varchar(1024) NOT NULL,
    buildedclass_target varchar(1024) NOT NULL,
    drulc_rate double precision,
    dacl_count bigint,
    drrlc_rate double precision,
    dlmr_rate double precision,
    dlmrr_rate double precision,
    lgr_rate double precision
);

CREATE TABLE metricas.alvl (
    project_id bigint NOT NULL,
    buildedclass_base bigint NOT NULL,
    buildedclass_target bigint NOT NULL,
    drulc_rate double precision
);

CREATE TABLE metricas.alhvl (
    project_id bigint NOT NULL,
    buildedclass_base bigint NOT NULL,
    buildedclass_target bigint NOT NULL,
    dhrlc_rate double precision
);
