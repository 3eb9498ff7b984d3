/*
 * Builds one database session that holds a DAO for each of the four reader tables. The constructor
 * copies each table's DaoConfig from the master's shared map and gives the copy its own identity
 * scope. It then creates the DAO on that copy and registers the DAO under its entity class, so
 * that entity-based session calls reach the right DAO.
 */
package app.db;

import com.dalreria.reader.bean.BookChapterBean;
import com.dalreria.reader.bean.BookRecordBean;
import com.dalreria.reader.bean.BrowserRecordBean;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.dao.BookChapterBeanDao;
import com.dalreria.reader.dao.BookRecordBeanDao;
import com.dalreria.reader.dao.BrowserRecordBeanDao;
import com.dalreria.reader.dao.CollBookBeanDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class ReaderDaoSession extends AbstractDaoSession {
    public final BookChapterBeanDao bookChapterDao;
    public final DaoConfig bookChapterConfig;
    public final BookRecordBeanDao bookRecordDao;
    public final DaoConfig bookRecordConfig;
    public final BrowserRecordBeanDao browserRecordDao;
    public final DaoConfig browserRecordConfig;
    public final CollBookBeanDao collBookDao;
    public final DaoConfig collBookConfig;

    public ReaderDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // clone keeps this session's identity cache apart from the master's config and from other
        // sessions; a DAO class missing from the map makes get return null, and the clone call
        // then throws.
        this.collBookConfig = daoConfigMap.get(CollBookBeanDao.class).clone();
        this.collBookConfig.initIdentityScope(type);
        this.bookRecordConfig = daoConfigMap.get(BookRecordBeanDao.class).clone();
        this.bookRecordConfig.initIdentityScope(type);
        this.bookChapterConfig = daoConfigMap.get(BookChapterBeanDao.class).clone();
        this.bookChapterConfig.initIdentityScope(type);
        this.browserRecordConfig = daoConfigMap.get(BrowserRecordBeanDao.class).clone();
        this.browserRecordConfig.initIdentityScope(type);
        // Each DAO is built on a config whose identity scope is already initialised, so the scope
        // is in place from the DAO's first query.
        this.collBookDao = new CollBookBeanDao(this.collBookConfig, this);
        this.bookRecordDao = new BookRecordBeanDao(this.bookRecordConfig, this);
        this.bookChapterDao = new BookChapterBeanDao(this.bookChapterConfig, this);
        this.browserRecordDao = new BrowserRecordBeanDao(this.browserRecordConfig, this);
        // These map entity classes to DAOs; without them, session methods that take only an entity
        // object would find no DAO for it.
        registerDao(CollBookBean.class, this.collBookDao);
        registerDao(BookRecordBean.class, this.bookRecordDao);
        registerDao(BookChapterBean.class, this.bookChapterDao);
        registerDao(BrowserRecordBean.class, this.browserRecordDao);
    }
}
