package br.jalrivo.dcc.llp.archlint.repository.svn;

import java.io.File;
import java.util.Collection;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * A Subversion repository, given by its URL (file://, svn:// or http(s)://), read with SVNKit:
 * its log, and a working copy of it in the destination path.
 */
public class SVNUtils {

	static {
		FSRepositoryFactory.setup();
		SVNRepositoryFactoryImpl.setup();
		DAVRepositoryFactory.setup();
	}

	private final SVNURL url;
	private final SVNClientManager clientManager = SVNClientManager.newInstance();
	private File destinationPath;

	public SVNUtils(String url) throws SVNException {
		this.url = SVNURL.parseURIEncoded(url);
	}

	public void setDestinationPath(File destinationPath) {
		this.destinationPath = destinationPath;
	}

	/**
	 * Checks the URL out at the revision into the destination path.
	 * 
	 * @return the revision checked out.
	 */
	public long checkout(Long revision) throws SVNException {
		SVNRevision r = SVNRevision.create(revision);
		return clientManager.getUpdateClient().doCheckout(url, destinationPath, r, r,
				SVNDepth.INFINITY, false);
	}

	/**
	 * Updates the working copy in the destination path to the revision.
	 * 
	 * @return the revision updated to.
	 */
	public long update(Long revision) throws SVNException {
		return clientManager.getUpdateClient().doUpdate(destinationPath,
				SVNRevision.create(revision), SVNDepth.INFINITY, false, false);
	}

	/**
	 * The log of the URL from revision 1 to the last, oldest first, with the changed paths of
	 * each revision.
	 */
	public Collection<SVNLogEntry> log() throws SVNException {
		SVNRepository repository = SVNRepositoryFactory.create(url);
		try {
			return repository.log(new String[] { "" }, null, 1, -1, true, false);
		} finally {
			repository.closeSession();
		}
	}
}
