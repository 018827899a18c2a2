/*
 * Command-line entry point that runs the options given in `args` from left to right, each one
 * loading data into the persistence store or writing a report. The `-l`, `-d` and `-v` options
 * look a project up by name, so its descriptor must already have been stored with `-p`, in this
 * run or an earlier one. `-d` checks out the project's repository and updates it revision by
 * revision, handing each revision's sources to the dependency loader. It then rebuilds the
 * project's head-revision row. `-v` runs a metrics SQL script, then writes `divergences.txt` and
 * `absences.txt` from threshold queries.
 */
package br.jalrivo.dcc.llp.archlint.ui.console;

import br.jalrivo.dcc.llp.archlint.dependency.loader.ClasspathLoader;
import br.jalrivo.dcc.llp.archlint.dependency.loader.DependancyLoader;
import br.jalrivo.dcc.llp.archlint.project.loader.ComponentModelLoader;
import br.jalrivo.dcc.llp.archlint.project.loader.ProjectXMLLoader;
import br.jalrivo.dcc.llp.archlint.project.model.dao.IProjectDAO;
import br.jalrivo.dcc.llp.archlint.project.model.dao.impl.ProjectDAO;
import br.jalrivo.dcc.llp.archlint.project.model.domain.Project;
import br.jalrivo.dcc.llp.archlint.repository.model.dao.IRevisionDAO;
import br.jalrivo.dcc.llp.archlint.repository.model.dao.impl.RevisionDAO;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Revision;
import br.jalrivo.dcc.llp.archlint.repository.svn.SVNUtils;
import br.jalrivo.dcc.llp.archlint.repository.svn.loader.SvnLogLoader;
import br.jalrivo.dcc.llp.archlint.repository.svn.loader.SvnLogXMLLoader;
import br.jalrivo.dcc.llp.archlint.violation.loader.ThresholdXMLLoader;
import br.jalrivo.dcc.llp.util.persistence.EMConnection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.tmatesoft.svn.core.SVNException;

/**
 * Holds only static methods, and all state lives in locals of `main`, so each run starts fresh.
 */
public class ArchLint {

    /**
     * Prints the option summary to standard error and ends the process with status 0. It is
     * reached with no arguments and with `-h`, so neither case falls through to option parsing.
     */
    public static void usage() {
        System.err.println("Usage: ArchLint [-h] [-p <project-xml>] [-l <project-name> <svn-log-file>] [-c <component-model-specification>] [-d]");
        System.err.println("  -h: help");
        System.err.println("  -p <project-xml>: load xml descriptor project");
        System.err.println("  -l <project-name> [<svn-log-file>]: load xml svn-log");
        System.err.println("  -d <initial-revision> <final-revision>: load dependencies");
        System.err.println("  -c <project-name> <component-model>: load component model specification");
        System.err.println("  -t <project-name> <project-thresholds>: load metrics thresholds");
        System.err.println("  -v <project-name>: generate absences and divergences evidences report");
        System.exit(0);
    }

    /**
     * Each case consumes its own parameters by advancing `i`, so the next loop test starts at the
     * following option.
     */
    public static void main(String args[]) {

        if (args.length == 0) {
            usage();
        }

        // Parsing stops at the first argument not starting with "-". No case handles unknown
        // options and they take no parameters, so in `-x foo -p a.xml` the `-x` is skipped, `foo`
        // ends the loop and `-p` never runs.
        int i = 0;
        while (i < args.length && args[i].startsWith("-")) {
            String arg = args[i++];
            String projectName;
            // Locals declared in one case, such as `project`, `pdao`, `qry` and `strQry` in `-d`,
            // stay in scope for the later cases of this switch block. Later cases must assign them
            // before use, and moving those declarations breaks the cases that reuse them.
            switch (arg) {
                case "-h":
                    usage();
                    break;
                // Parses the project XML file named by the next argument and stores the resulting
                // `Project`. With no argument left, nothing happens.
                case "-p":
                    if (i < args.length) {
                        try {
                            ProjectXMLLoader pl = new ProjectXMLLoader();
                            Project project = pl.load(args[i++]);
                            IProjectDAO pdao = new ProjectDAO();
                            pdao.adicionar(project);
                        } catch (FileNotFoundException ex) {
                            Logger.getLogger(ArchLint.class.getName()).log(Level.SEVERE, null, ex);
                            // A missing descriptor file logs and ends the process with status 0,
                            // so later options are not run.
                            System.exit(0);
                        }
                    }
                    break;
                // The next argument is the project name. A log file path is optional and is taken
                // only if another argument follows that does not start with "-".
                case "-l":
                    if (i < args.length) {
                        try {
                            IProjectDAO pdao = new ProjectDAO();
                            Project project = pdao.consultarPorNome(args[i++]);

                            // For example, `-l proj log.xml` reads `log.xml` through
                            // `SvnLogXMLLoader`, while `-l proj -d ...` or `-l proj` at the end
                            // calls the static `SvnLogLoader.process` instead.
                            if (i == args.length || args[i].startsWith("-")) {
                                SvnLogLoader.process(project.getName());
                            } else {
                                SvnLogXMLLoader sl = new SvnLogXMLLoader(args[i++]);
                                sl.process(project.getName());
                            }
                        } catch (FileNotFoundException ex) {
                            // The error is logged under `SvnLogXMLLoader`'s logger name, and the
                            // process exits with status 0.
                            Logger.getLogger(SvnLogXMLLoader.class.getName()).log(Level.SEVERE, null, ex);
                            System.exit(0);
                        }
                    }
                    break;
                // Takes four arguments in order: project name, checkout directory, source
                // directories separated by ";", and a classpath value passed to `ClasspathLoader`.
                case "-d":
                    projectName = args[i++];
                    String checkoutPath = args[i++];
                    String sourcePath = args[i++];
                    String classPath = args[i++];

                    // `mkdir` creates only the last path element, so the parent of the checkout
                    // directory must already exist, or this throws.
                    File fileProjectPath = new File(checkoutPath);
                    if (!fileProjectPath.exists()) {
                        if (!fileProjectPath.mkdir()) {
                            throw new RuntimeException("Diretório não pode ser criado");
                        }
                    }

                    IProjectDAO pdao = new ProjectDAO();
                    Project project = pdao.consultarPorNome(projectName);

                    IRevisionDAO rdao = new RevisionDAO();
                    // The revisions come from the loaded SVN log (`-l`). Their list order drives
                    // the checkout and update sequence below.
                    List<Revision> revisionList = rdao.consultarPorProjeto(project);

                    try {
                        SVNUtils svn = new SVNUtils(project.getRepository().getUrlAddress());
                        svn.setDestinationPath(new File(checkoutPath));
                        // Only the first revision in the list is checked out; every revision,
                        // including the first, is then reached by `update`. An empty list makes
                        // `get(0)` throw `IndexOutOfBoundsException`.
                        svn.checkout(revisionList.get(0).getRevisionOrder());
                        for (Revision revision : revisionList) {
                            System.out.println("Loading revision " + revision.getRevisionOrder());

                            System.out.println("Updating source code revision ");
                            svn.update(revision.getRevisionOrder());

                            // The source directory list is rebuilt after each update because a
                            // directory may exist in one revision and not another. Paths that do
                            // not exist are dropped, and relative paths resolve against the
                            // working directory, not the checkout path.
                            List<String> sourcePathList = new ArrayList<>();
                            for (String dirPath : sourcePath.split(";")) {
                                File f = new File(dirPath);
                                if (f.exists()) {
                                    sourcePathList.add(dirPath);
                                }
                            }
                            String[] sourcePathArray = sourcePathList.toArray(new String[0]);

                            // The returned value replaces `classPath`, so from the second revision
                            // on, the loader receives its own previous result.
                            classPath = ClasspathLoader.loadClasspath(classPath);

                            System.out.println("Processing revision ");
                            DependancyLoader pdl = new DependancyLoader();
                            // Dependencies are stored per project name and revision order.
                            pdl.load(projectName, revision.getRevisionOrder(), sourcePathArray, classPath);
                        }
                    } catch (SVNException ex) {
                        Logger.getLogger(ArchLint.class.getName()).log(Level.SEVERE, null, ex);
                        // An SVN failure is logged and rethrown, which ends the run before the
                        // head-revision tables are touched.
                        throw new RuntimeException(ex);
                    }
                    
                    EntityManager em = EMConnection.getEntityManager();
                    
                    // The project's old head-revision rows are deleted in their own transaction
                    // before the insert, so the table holds at most the freshly computed row. The
                    // project id is embedded as text in the statement.
                    String strQry = "DELETE FROM metricas.headrevision WHERE project_id = " + project.getId() + ";";
                    Query qry = em.createNativeQuery(strQry);
                    em.getTransaction().begin();
                    qry.executeUpdate();
                    em.getTransaction().commit();
                    
                    // Picks the project's revision with the highest `revisionorder`, kept only if
                    // it has at least one `revisionclass` row. The `GROUP BY` collapses the join
                    // with `revisionclass` to one row per revision, and if the latest revision has
                    // no class rows, nothing is inserted.
                    strQry = "INSERT INTO metricas.headrevision (project_id, revision_id, revisionorder) " +
                             "SELECT r.project_id, r.id revision_id, r.revisionorder " +
                             "  FROM revision r, revisionclass rc " +
                             " WHERE revisionorder = (SELECT max(revisionorder) FROM revision r1 WHERE r1.project_id = r.project_id) " +
                             "   AND rc.revision_id = r.id " +
                             "   AND r.project_id = " + project.getId() + " " +
                             "GROUP BY r.project_id, r.id, r.revisionorder; ";
                    qry = em.createNativeQuery(strQry);
          
                    em.getTransaction().begin();
                    qry.executeUpdate();
                    em.getTransaction().commit();

                    break;
                // Takes a project name and a component model path. No exception is caught here, so
                // a loader failure ends the run.
                case "-c":
                    projectName = args[i++];
                    String componentModel = args[i++];

                    ComponentModelLoader cml = new ComponentModelLoader();
                    cml.load(projectName, componentModel);
                    break;
                case "-t":
                    projectName = args[i++];
                    String thresholdFilePath = args[i++];

                    // A missing threshold file is only logged, and parsing continues with the next
                    // option.
                    try {
                        ThresholdXMLLoader thresholds = new ThresholdXMLLoader(thresholdFilePath);
                        thresholds.process(projectName);
                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(ArchLint.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    break;
                case "-v":
                    projectName = args[i++];

                    // The script path is relative to the working directory.
                    String violationLoader = "./conf/metrics.sql";

                    IProjectDAO pdao1 = new ProjectDAO();
                    project = pdao1.consultarPorNome(projectName);

                    try {
                        BufferedReader sqlFile = new BufferedReader(new FileReader(new File(violationLoader)));

                        String strAux;
                        StringBuffer strBuffer = new StringBuffer();

                        // The whole file is joined with newlines and executed as one native
                        // statement in a single transaction.
                        while ((strAux = sqlFile.readLine()) != null) {
                            strBuffer.append(strAux + "\n");
                        }

                        sqlFile.close();

                        EntityManager em1 = EMConnection.getEntityManager();
                        qry = em1.createNativeQuery(strBuffer.toString());
                        em1.getTransaction().begin();
                        qry.executeUpdate();
                        em1.getTransaction().commit();
                    } catch (IOException ex) {
                        Logger.getLogger(ArchLint.class.getName()).log(Level.SEVERE, null, ex);
                        // Without the metrics the reports would be stale, so the run ends here.
                        throw new RuntimeException(ex);
                    }

                    EntityManager em1 = EMConnection.getEntityManager();

                    // Divergence pairs are rows matching any of three OR'd conditions against the
                    // project's thresholds. For example, with `d_h1_sca` 0.1 and `d_h1_del` 0.5, a
                    // row with `drulc_rate` 0.05, `dacl_count` 7 and `drrlc_rate` 0.6 passes the
                    // first. Results are sorted by `drrlc_rate` descending, then `drulc_rate`
                    // ascending.
                    strQry = "SELECT md.buildedclass_base, md.buildedclass_target "
                            + "  FROM metricas.divergence md, metricas.threshold t "
                            + " WHERE md.project_id = " + project.getId()
                            + "   AND t.project_id = md.project_id "
                            //H1
                            + "   AND ((md.drulc_rate <= t.d_h1_sca "
                            + "   AND md.dacl_count >= 5 "
                            + "   AND md.drrlc_rate >= t.d_h1_del) OR "
                            //H2
                            + "   (md.dlmr_rate <= t.d_h2_sca "
                            + "   AND md.dlmrr_rate >= t.d_h1_del) OR "
                            //H3
                            + "   (md.lgr_rate >= t.d_h3_dir "
                            + "   AND md.lgr_rate < 0.5)) "
                            + "ORDER BY md.drrlc_rate desc, md.drulc_rate asc; ";

                    qry = em1.createNativeQuery(strQry);

                    List<Object[]> divergenceList = qry.getResultList();

                    try {
                        // The file is written in the working directory and overwritten on each
                        // run: a header line, then one "base;target" line per pair. A write
                        // failure is only logged, and the absence report still runs.
                        BufferedWriter output = new BufferedWriter(new FileWriter(new File("divergences.txt")));
                        output.write("class_base;class_target\n");
                        for (Object[] violation : divergenceList) {
                            output.write(violation[0] + ";" + violation[1] + "\n");
                        }
                        output.close();
                    } catch (IOException ex) {
                        Logger.getLogger(ArchLint.class.getName()).log(Level.SEVERE, null, ex);
                    }

                    // Because the WHERE clause compares alhvl.dhrlc_rate, an alvl row with no
                    // alhvl match has NULL there and never passes. The left join therefore keeps
                    // only matched rows. Only the project's own pairs are read, against its own
                    // thresholds.
                    strQry = "SELECT bcBase.name as bcBase, bcTarget.name as bcTarget "
                            + "  FROM metricas.threshold t, metricas.alvl "
                            + "       INNER JOIN buildedclass bcBase ON (bcBase.id = alvl.buildedclass_base) "
                            + "       INNER JOIN buildedclass bcTarget ON (bcTarget.id = alvl.buildedclass_target) "
                            + "       LEFT JOIN metricas.alhvl ON (alvl.project_id = alhvl.project_id AND "
                            + "                                    alvl.buildedclass_base = alhvl.buildedclass_base AND "
                            + "                                    alvl.buildedclass_target = alhvl.buildedclass_target) "
                            + " WHERE alvl.project_id = ? "
                            + "   AND t.project_id = alvl.project_id "
                            + "   AND alvl.drulc_rate >= t.a_sca "
                            + "   AND alhvl.dhrlc_rate >= t.a_ins "
                            + " ORDER BY alhvl.dhrlc_rate desc, alvl.drulc_rate desc; ";

                    // Unlike the earlier queries, the project id is bound as positional parameter
                    // 1 instead of being concatenated.
                    qry = em1.createNativeQuery(strQry);
                    qry.setParameter(1, project.getId());
                    List<Object[]> absenceList = qry.getResultList();

                    try {
                        // Same format and overwrite behaviour as `divergences.txt`, with one line
                        // per absence pair, in the order of the query's `ORDER BY`.
                        BufferedWriter output = new BufferedWriter(new FileWriter(new File("absences.txt")));
                        output.write("class_base;class_target\n");
                        for (Object[] violation : absenceList) {
                            output.write(violation[0] + ";" + violation[1] + "\n");
                        }
                        output.close();
                    } catch (IOException ex) {
                        Logger.getLogger(ArchLint.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    break;
            }
        }

    }
}
