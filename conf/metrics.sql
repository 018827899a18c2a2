-- Recomputes the report tables that -v reads (metricas.divergence, metricas.alvl and
-- metricas.alhvl) for every project that has a metricas.headrevision row (H), from the classes
-- and dependencies stored by -d and the layers stored by -c.
-- The console sends this whole file as one native statement in one transaction, with no
-- parameters: EclipseLink reads the question mark and the number sign as parameter marks, so
-- this file must hold neither, comments included.

DELETE FROM metricas.divergence;
DELETE FROM metricas.alvl;
DELETE FROM metricas.alhvl;

WITH
-- H, the last loaded revision of each project
head AS (
    SELECT project_id, revision_id, revisionorder
      FROM metricas.headrevision
),
-- a class's layer is the layer of the role that holds its package for the project
classlayer AS (
    SELECT DISTINCT rl.project_id, bc.id AS class_id, rl.layer_id
      FROM head h
      JOIN role rl ON rl.project_id = h.project_id
      JOIN buildedclass bc ON bc.classpackage_id = rl.classpackage_id
),
-- the loaded revisions (those with revisionclass rows) numbered 1, 2, ... in revisionorder
loaded AS (
    SELECT r.project_id, r.id AS revision_id,
           row_number() OVER (PARTITION BY r.project_id ORDER BY r.revisionorder) AS idx
      FROM revision r
      JOIN head h ON h.project_id = r.project_id
     WHERE r.revisionorder <= h.revisionorder
       AND EXISTS (SELECT 1 FROM revisionclass rc WHERE rc.revision_id = r.id)
),
lastloaded AS (
    SELECT project_id, max(idx) AS idx
      FROM loaded
     GROUP BY project_id
),
-- E(R): the distinct pairs (base, target), base and target not the same class, of each loaded
-- revision, kept only where the base has a layer; target_layer is null when the target has none
edge AS (
    SELECT DISTINCT lr.project_id, lr.revision_id, lr.idx,
           rc.buildedclass_id AS base_id, dc.buildedclass_id AS target_id,
           lb.layer_id AS base_layer, lt.layer_id AS target_layer
      FROM loaded lr
      JOIN revisionclass rc ON rc.revision_id = lr.revision_id
      JOIN dependancyclass dc ON dc.revisionclass_id = rc.id
      JOIN classlayer lb ON lb.project_id = lr.project_id AND lb.class_id = rc.buildedclass_id
      LEFT JOIN classlayer lt ON lt.project_id = lr.project_id AND lt.class_id = dc.buildedclass_id
     WHERE rc.buildedclass_id <> dc.buildedclass_id
),
-- E(H)
headedge AS (
    SELECT e.*
      FROM edge e
      JOIN head h ON h.revision_id = e.revision_id
),
-- each pair of each loaded revision: added when it was not in the loaded revision before (every
-- pair of the first one is added), removed when it is not in the next one (none after the last)
change AS (
    SELECT e.project_id, e.base_layer, e.target_id, e.target_layer,
           CASE WHEN lag(e.idx) OVER w = e.idx - 1 THEN 0 ELSE 1 END AS added,
           CASE WHEN lead(e.idx) OVER w = e.idx + 1 OR e.idx = ll.idx THEN 0 ELSE 1 END AS removed
      FROM edge e
      JOIN lastloaded ll ON ll.project_id = e.project_id
    WINDOW w AS (PARTITION BY e.project_id, e.base_id, e.target_id ORDER BY e.idx)
),
-- members(L, H) and their count
member AS (
    SELECT cl.project_id, cl.layer_id, cl.class_id
      FROM classlayer cl
      JOIN head h ON h.project_id = cl.project_id
      JOIN revisionclass rc ON rc.revision_id = h.revision_id AND rc.buildedclass_id = cl.class_id
),
membercount AS (
    SELECT project_id, layer_id, count(*) AS members
      FROM member
     GROUP BY project_id, layer_id
),
-- drulc(L, t): the share of members(L, H) that depend on t in H
drulc AS (
    SELECT he.project_id, he.base_layer, he.target_id,
           CAST(count(*) AS double precision) / mc.members AS rate
      FROM headedge he
      JOIN membercount mc ON mc.project_id = he.project_id AND mc.layer_id = he.base_layer
     GROUP BY he.project_id, he.base_layer, he.target_id, mc.members
),
-- dacl(L, t) is the additions of pairs from L to t; drrlc(L, t) divides their removals by it
targetchange AS (
    SELECT project_id, base_layer, target_id, sum(added) AS additions, sum(removed) AS removals
      FROM change
     GROUP BY project_id, base_layer, target_id
),
-- dlmr(L, N): the share of members(L, H) that depend on some class of N in H
dlmr AS (
    SELECT he.project_id, he.base_layer, he.target_layer,
           CAST(count(DISTINCT he.base_id) AS double precision) / mc.members AS rate
      FROM headedge he
      JOIN membercount mc ON mc.project_id = he.project_id AND mc.layer_id = he.base_layer
     WHERE he.target_layer IS NOT NULL
     GROUP BY he.project_id, he.base_layer, he.target_layer, mc.members
),
-- dlmrr(L, N): removals divided by additions of the pairs from classes of L to classes of N
layerchange AS (
    SELECT project_id, base_layer, target_layer, sum(added) AS additions, sum(removed) AS removals
      FROM change
     WHERE target_layer IS NOT NULL
     GROUP BY project_id, base_layer, target_layer
),
-- the pairs from L to N in E(H), for lgr
layerpairs AS (
    SELECT project_id, base_layer, target_layer, count(*) AS pairs
      FROM headedge
     WHERE target_layer IS NOT NULL
     GROUP BY project_id, base_layer, target_layer
),
-- the classes ever in L (in any loaded revision), and their count
evercount AS (
    SELECT cl.project_id, cl.layer_id, count(DISTINCT cl.class_id) AS members
      FROM classlayer cl
      JOIN loaded lr ON lr.project_id = cl.project_id
      JOIN revisionclass rc ON rc.revision_id = lr.revision_id AND rc.buildedclass_id = cl.class_id
     GROUP BY cl.project_id, cl.layer_id
),
-- dhrlc(L, t): the share of the classes ever in L that depended on t in some loaded revision
dhrlc AS (
    SELECT e.project_id, e.base_layer, e.target_id,
           CAST(count(DISTINCT e.base_id) AS double precision) / ec.members AS rate
      FROM edge e
      JOIN evercount ec ON ec.project_id = e.project_id AND ec.layer_id = e.base_layer
     GROUP BY e.project_id, e.base_layer, e.target_id, ec.members
),
-- absences: a member b of L and a target t, not b, that some member of L depends on in H but b
-- does not, with drulc(L, t)
absence AS (
    SELECT m.project_id, m.layer_id, m.class_id AS base_id, d.target_id, d.rate
      FROM member m
      JOIN drulc d ON d.project_id = m.project_id AND d.base_layer = m.layer_id
     WHERE m.class_id <> d.target_id
    EXCEPT
    SELECT he.project_id, he.base_layer, he.base_id, he.target_id, d.rate
      FROM headedge he
      JOIN drulc d ON d.project_id = he.project_id AND d.base_layer = he.base_layer
                  AND d.target_id = he.target_id
),
-- one divergence row for each pair of E(H); every such pair was added at least once, so the
-- divisions by additions are safe; lgr is null when both classes are in the same layer
divergence AS (
    INSERT INTO metricas.divergence (project_id, buildedclass_base, buildedclass_target,
                                     drulc_rate, dacl_count, drrlc_rate,
                                     dlmr_rate, dlmrr_rate, lgr_rate)
    SELECT he.project_id, bb.name, bt.name,
           d.rate, tc.additions, CAST(tc.removals AS double precision) / tc.additions,
           lm.rate, CAST(lc.removals AS double precision) / lc.additions,
           CASE WHEN he.target_layer <> he.base_layer
                THEN CAST(lp.pairs AS double precision) / (lp.pairs + coalesce(pl.pairs, 0))
           END
      FROM headedge he
      JOIN buildedclass bb ON bb.id = he.base_id
      JOIN buildedclass bt ON bt.id = he.target_id
      JOIN drulc d ON d.project_id = he.project_id AND d.base_layer = he.base_layer
                  AND d.target_id = he.target_id
      JOIN targetchange tc ON tc.project_id = he.project_id AND tc.base_layer = he.base_layer
                          AND tc.target_id = he.target_id
      LEFT JOIN dlmr lm ON lm.project_id = he.project_id AND lm.base_layer = he.base_layer
                       AND lm.target_layer = he.target_layer
      LEFT JOIN layerchange lc ON lc.project_id = he.project_id AND lc.base_layer = he.base_layer
                              AND lc.target_layer = he.target_layer
      LEFT JOIN layerpairs lp ON lp.project_id = he.project_id AND lp.base_layer = he.base_layer
                             AND lp.target_layer = he.target_layer
      LEFT JOIN layerpairs pl ON pl.project_id = he.project_id AND pl.base_layer = he.target_layer
                             AND pl.target_layer = he.base_layer
     ORDER BY he.project_id, bb.name, bt.name
),
alvl AS (
    INSERT INTO metricas.alvl (project_id, buildedclass_base, buildedclass_target, drulc_rate)
    SELECT project_id, base_id, target_id, rate
      FROM absence
     ORDER BY project_id, base_id, target_id
)
INSERT INTO metricas.alhvl (project_id, buildedclass_base, buildedclass_target, dhrlc_rate)
SELECT a.project_id, a.base_id, a.target_id, h.rate
  FROM absence a
  JOIN dhrlc h ON h.project_id = a.project_id AND h.base_layer = a.layer_id
              AND h.target_id = a.target_id
 ORDER BY a.project_id, a.base_id, a.target_id;
