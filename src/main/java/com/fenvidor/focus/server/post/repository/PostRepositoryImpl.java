/*
 * Reads and writes the post table, using JdbcTemplate for positional statements and
 * NamedParameterJdbcTemplate where id sets must expand into IN lists. Every read goes through
 * mapRow, and create and update re-read the row through findById so callers get the stored values.
 * The library page builds one WHERE clause shared by its count and page queries. All sort input
 * passes through sortColumn before it reaches the SQL text.
 */
package com.fenvidor.focus.server.post.repository;

import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.post.dto.PostDTO;
import com.fenvidor.focus.server.post.model.PostType;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;
import org.springframework.web.server.ResponseStatusException;

/**
 * Plain JDBC implementation over the post table (columns as in post/metamodel/Post_). Deleting
 * marks rows deleted = true, so id lookups (wall posts, dashboards, streaks) still find the post,
 * while the library lists, random picks and type lists skip deleted posts.
 */
@Repository
public class PostRepositoryImpl implements PostRepository {

    /**
     * Sort properties are pasted into the SQL text, so only these names get through. Both the
     * PostDTO property names (post/constant/PostFieldConstant) and the column names are accepted.
     */
    private static final Map<String, String> SORTABLE_COLUMNS = new HashMap<>();

    static {
        // Keys are lower case because sortColumn lower-cases the property first: "createdAt"
        // becomes "createdat", which maps to created_at, and "POST_TITLE" becomes post_title.
        for (String column : new String[]{"post_id", "post_title", "post_title_es", "post_description",
                "post_description_es", "post_duration", "post_duration_es", "post_type", "key_words",
                "created_at", "updated_at"}) {
            SORTABLE_COLUMNS.put(column, column);
        }
        SORTABLE_COLUMNS.put("createdat", "created_at");
        SORTABLE_COLUMNS.put("updatedat", "updated_at");
    }

    private final JdbcTemplate jdbcTemplate;

    /**
     * Only the named template expands a Set into an IN list, so every method that binds id sets
     * uses it.
     */
    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    public PostRepositoryImpl(JdbcTemplate jdbcTemplate, NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    /**
     * A null or unknown property gives 400 instead of reaching the ORDER BY text;
     * "post_cover_image_url", for one, is not sortable.
     */
    private static String sortColumn(String property) {
        String column = property == null ? null : SORTABLE_COLUMNS.get(property.toLowerCase(Locale.ROOT));
        if (column == null) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Invalid sort property: " + property);
        }
        return column;
    }

    /**
     * getLong returns 0 for SQL NULL, so wasNull is what keeps a missing duration null instead of
     * 0.
     */
    private static Long getNullableLong(ResultSet rs, String column) throws SQLException {
        long value = rs.getLong(column);
        return rs.wasNull() ? null : value;
    }

    /**
     * o_embed_html feeds the oEmbed properties and updated_at feeds setUpdateAt; NULL text columns
     * stay null in the DTO.
     */
    private static PostDTO mapRow(ResultSet rs, int i) throws SQLException {
        PostDTO post = new PostDTO();
        post.setPost_id(rs.getLong("post_id"));
        post.setPost_title(rs.getString("post_title"));
        post.setPost_title_es(rs.getString("post_title_es"));
        post.setPost_description(rs.getString("post_description"));
        post.setPost_description_es(rs.getString("post_description_es"));
        post.setPost_cover_image_url(rs.getString("post_cover_image_url"));
        post.setPost_cover_image_url_es(rs.getString("post_cover_image_url_es"));
        post.setPost_duration(getNullableLong(rs, "post_duration"));
        post.setPost_duration_es(getNullableLong(rs, "post_duration_es"));
        post.setPost_video_url(rs.getString("post_video_url"));
        post.setPost_video_url_es(rs.getString("post_video_url_es"));
        post.setoEmbed_html(rs.getString("o_embed_html"));
        post.setoEmbed_html_es(rs.getString("o_embed_html_es"));
        post.setDeleted(rs.getBoolean("deleted"));
        String post_type = rs.getString("post_type");
        // A null or empty post_type maps to null. Any other text that is not a PostType constant
        // name makes valueOf throw IllegalArgumentException, which fails the whole query.
        post.setPost_type(AppUtils.isNullOrEmpty(post_type) ? null : PostType.valueOf(post_type));
        post.setKey_words(rs.getString("key_words"));
        post.setCreatedAt(rs.getTimestamp("created_at"));
        post.setUpdateAt(rs.getTimestamp("updated_at"));
        return post;
    }

    /**
     * Binds an SQL NULL typed as BIGINT for a null duration, since setLong cannot take null.
     */
    private static void setNullableLong(PreparedStatement ps, int index, Long value) throws SQLException {
        if (value == null) {
            ps.setNull(index, Types.BIGINT);
        } else {
            ps.setLong(index, value);
        }
    }

    /**
     * Inserts a not-deleted post and reads it back by its generated key. postType must not be
     * null, or name() throws before the insert. created_at and updated_at come from two separate
     * now() calls, so they can differ by a tiny fraction.
     */
    @Override
    public PostDTO create(PostType postType, String post_title, String post_title_es, String post_description, String post_description_es, String post_cover_image_url, String post_cover_image_url_es, String post_video_url, String post_video_url_es, Long duration, Long duration_es, String oEmbedHtml, String oEmbedHtmlEs, String performers) {
        // The last argument is the post's key words (PostServiceImpl passes key_words there).
        final String INSERT_SQL = "INSERT INTO post (post_type, post_title, post_title_es, post_description, post_description_es, " +
                "post_cover_image_url, post_cover_image_url_es, post_video_url, post_video_url_es, post_duration, post_duration_es, " +
                "o_embed_html, o_embed_html_es, key_words, deleted, created_at, updated_at) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        KeyHolder holder = new GeneratedKeyHolder();
        jdbcTemplate.update(connection -> {
            PreparedStatement ps = connection.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
            ps.setString(1, postType.name());
            ps.setString(2, post_title);
            ps.setString(3, post_title_es);
            ps.setString(4, post_description);
            ps.setString(5, post_description_es);
            ps.setString(6, post_cover_image_url);
            ps.setString(7, post_cover_image_url_es);
            ps.setString(8, post_video_url);
            ps.setString(9, post_video_url_es);
            setNullableLong(ps, 10, duration);
            setNullableLong(ps, 11, duration_es);
            ps.setString(12, oEmbedHtml);
            ps.setString(13, oEmbedHtmlEs);
            ps.setString(14, performers);
            ps.setBoolean(15, false);
            ps.setTimestamp(16, Timestamp.valueOf(LocalDateTime.now()));
            ps.setTimestamp(17, Timestamp.valueOf(LocalDateTime.now()));
            return ps;
        }, holder);
        // requireNonNull turns a driver that returns no generated key into a NullPointerException
        // instead of a wrong id.
        long post_id = Objects.requireNonNull(holder.getKey()).longValue();
        return findById(post_id);
    }

    /**
     * Overwrites every content column and updated_at but leaves deleted and created_at alone, so
     * an update also succeeds on a post marked deleted.
     */
    @Override
    public PostDTO update(long postId, PostType postType, String post_title, String post_title_es, String post_description, String post_description_es, String post_cover_image_url, String post_cover_image_url_es, String post_video_url, String post_video_url_es, Long duration, Long duration_es, String oEmbedHtml, String oEmbedHtmlEs, String key_words) {
        final String SQL = "UPDATE post SET post_type = ?, post_title = ?, post_title_es = ?, post_description = ?, post_description_es = ?, " +
                "post_cover_image_url = ?, post_cover_image_url_es = ?, post_video_url = ?, post_video_url_es = ?, post_duration = ?, post_duration_es = ?, " +
                "o_embed_html = ?, o_embed_html_es = ?, key_words = ?, updated_at = ? WHERE post_id = ? ";
        int updateCount = jdbcTemplate.update(connection -> {
            PreparedStatement ps = connection.prepareStatement(SQL);
            ps.setString(1, postType.name());
            ps.setString(2, post_title);
            ps.setString(3, post_title_es);
            ps.setString(4, post_description);
            ps.setString(5, post_description_es);
            ps.setString(6, post_cover_image_url);
            ps.setString(7, post_cover_image_url_es);
            ps.setString(8, post_video_url);
            ps.setString(9, post_video_url_es);
            setNullableLong(ps, 10, duration);
            setNullableLong(ps, 11, duration_es);
            ps.setString(12, oEmbedHtml);
            ps.setString(13, oEmbedHtmlEs);
            ps.setString(14, key_words);
            ps.setTimestamp(15, Timestamp.valueOf(LocalDateTime.now()));
            ps.setLong(16, postId);
            return ps;
        });
        // Any count other than one, including a missing id, is reported as 409.
        if (updateCount == 1) {
            return findById(postId);
        }
        throw new ResponseStatusException(HttpStatus.CONFLICT, "Not updated!!!");
    }

    /**
     * There is no deleted filter, so marked-deleted posts are returned too. Every exception is
     * caught, so a failed connection or a post_type valueOf error also ends as null after the
     * stack trace prints.
     */
    @Override
    public PostDTO findById(long postId) {
        final String SQL = "SELECT * FROM post WHERE post_id = ?";
        // Returns null when no row matches; callers check for null.
        try {
            return jdbcTemplate.queryForObject(SQL, PostRepositoryImpl::mapRow, postId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Non-deleted posts of one type (all types when postType is null) ordered by post_id. The
     * second argument is the order: "desc" in any case gives DESC, anything else ASC.
     */
    @Override
    public List<PostDTO> getAllPostByPostTypeOrderByPostId(PostType postType, String lang) {
        // The order text is trimmed, so " desc " also gives DESC; null gives ASC.
        final String direction = "desc".equalsIgnoreCase(lang == null ? null : lang.trim()) ? "DESC" : "ASC";
        if (postType == null) {
            final String SQL = "SELECT * FROM post WHERE deleted = false ORDER BY post_id " + direction;
            return jdbcTemplate.query(SQL, PostRepositoryImpl::mapRow);
        }
        final String SQL = "SELECT * FROM post WHERE deleted = false AND post_type = ? ORDER BY post_id " + direction;
        return jdbcTemplate.query(SQL, PostRepositoryImpl::mapRow, postType.name());
    }

    @Override
    public void deleteByIds(Set<Long> ids) {
        // An empty or null set returns before the query because IN () would be invalid SQL.
        // Otherwise the template expands the set into one placeholder per id, and ids with no row
        // are simply skipped.
        if (AppUtils.isNullOrEmpty(ids)) {
            return;
        }
        final String SQL = "UPDATE post SET deleted = true, updated_at = :updated_at WHERE post_id IN (:ids)";
        namedParameterJdbcTemplate.update(SQL, new MapSqlParameterSource()
                .addValue("updated_at", Timestamp.valueOf(LocalDateTime.now()))
                .addValue("ids", ids));
    }

    @Override
    public void deleteAll() {
        // Only rows not yet deleted are touched, so posts deleted earlier keep their older
        // updated_at.
        final String SQL = "UPDATE post SET deleted = true, updated_at = ? WHERE deleted = false";
        jdbcTemplate.update(SQL, Timestamp.valueOf(LocalDateTime.now()));
    }

    /**
     * Library page. As called by PostServiceImpl the arguments are: the title search, the post
     * types, then the post ids matching the category, content, mood and standard filters, the
     * favorite post ids, and the ids of the posts the client already has (last_post_ids). Every
     * id set that is empty means "no filter"; a non-empty one keeps only the posts it holds. When
     * the last ids set is non-null, those posts are left out and the rest come in random order
     * (the pageable then carries no sort); otherwise the pageable's sort applies.
     */
    @Override
    public Page<PostDTO> findPageByPostTitle(String post_title, Set<String> key_words, Set<Long> category_ids, Set<Long> content_ids, Set<Long> mood_ids, Set<Long> standard_ids, Set<Long> streak_ids, Set<Long> userIds, Pageable pageable) {
        // This one builder feeds both the count query and the page query; every condition is ANDed
        // onto deleted = false.
        StringBuilder where = new StringBuilder(" WHERE deleted = false");
        MapSqlParameterSource params = new MapSqlParameterSource();

        if (AppUtils.isNotNullOrEmpty(post_title)) {
            // The title column follows the request language, but key_words is always searched too.
            // The term is trimmed, so "  calm " becomes %calm%.
            String titleColumn = Language.isSpanish() ? "post_title_es" : "post_title";
            where.append(" AND (").append(titleColumn).append(" LIKE :post_title OR key_words LIKE :post_title)");
            params.addValue("post_title", "%" + post_title.trim() + "%");
        }
        if (AppUtils.isNotNullOrEmpty(key_words)) {
            where.append(" AND post_type IN (:post_types)");
            params.addValue("post_types", key_words);
        }
        addIdFilter(where, params, "category_post_ids", category_ids);
        addIdFilter(where, params, "content_post_ids", content_ids);
        addIdFilter(where, params, "mood_post_ids", mood_ids);
        addIdFilter(where, params, "standard_post_ids", standard_ids);
        addIdFilter(where, params, "favorite_post_ids", streak_ids);
        if (AppUtils.isNotNullOrEmpty(userIds)) {
            where.append(" AND post_id NOT IN (:last_post_ids)");
            params.addValue("last_post_ids", userIds);
        }

        // Same filter as the page query, so the page total and the rows agree.
        Long total = namedParameterJdbcTemplate.queryForObject("SELECT count(1) AS row_count FROM post" + where, params, Long.class);

        StringBuilder querySql = new StringBuilder("SELECT * FROM post").append(where);
        // Any non-null userIds gives random order, even an empty set that added no NOT IN. Each
        // call reshuffles, so only the excluded ids keep posts already sent from coming back.
        if (userIds != null) {
            querySql.append(" ORDER BY RAND()");
        } else if (pageable.getSort().isSorted()) {
            List<String> orders = new ArrayList<>();
            for (Sort.Order order : pageable.getSort()) {
                // The direction comes from the Sort.Direction enum, so only ASC or DESC reach the SQL.
                orders.add(sortColumn(order.getProperty()) + " " + order.getDirection().name());
            }
            querySql.append(" ORDER BY ").append(String.join(", ", orders));
        } else {
            // With neither a sort nor last ids, the highest post_id comes first.
            querySql.append(" ORDER BY post_id DESC");
        }
        // The offset is the page number times the size, so page 2 with size 10 skips 20 rows; the
        // count above has no LIMIT, so total covers every match.
        querySql.append(" LIMIT :limit OFFSET :offset");
        params.addValue("limit", pageable.getPageSize());
        params.addValue("offset", pageable.getOffset());

        List<PostDTO> posts = namedParameterJdbcTemplate.query(querySql.toString(), params, PostRepositoryImpl::mapRow);
        return new PageImpl<>(posts, pageable, total == null ? 0 : total);
    }

    /**
     * Each non-empty set adds its own IN condition, so the filters intersect: category ids {1,2,3}
     * with mood ids {2,3,4} leave only posts 2 and 3. Distinct parameter names keep the sets from
     * overwriting each other.
     */
    private static void addIdFilter(StringBuilder where, MapSqlParameterSource params, String name, Set<Long> ids) {
        if (AppUtils.isNotNullOrEmpty(ids)) {
            where.append(" AND post_id IN (:").append(name).append(")");
            params.addValue(name, ids);
        }
    }

    /**
     * Only o_embed_html is written, not o_embed_html_es, and the row count is not checked, so an
     * unknown id updates nothing and raises no error.
     */
    @Override
    public void updateoEmbed_htmlById(long post_id, String oEmbed_htmlS) {
        final String SQL = "UPDATE post SET o_embed_html = ?, updated_at = ? WHERE post_id = ?";
        jdbcTemplate.update(SQL, oEmbed_htmlS, Timestamp.valueOf(LocalDateTime.now()), post_id);
    }

    /**
     * Up to three non-deleted posts picked at random among the given ids; no ids give an empty
     * list.
     */
    @Override
    public List<PostDTO> get3RandomPostByIds(Set<Long> ids) {
        if (AppUtils.isNullOrEmpty(ids)) {
            return new ArrayList<>();
        }
        // RAND() reorders on every call, so two calls with the same ids can return different
        // posts, and fewer than three matches return fewer rows.
        final String SQL = "SELECT * FROM post WHERE post_id IN (:ids) AND deleted = false ORDER BY RAND() LIMIT 3";
        return namedParameterJdbcTemplate.query(SQL, new MapSqlParameterSource("ids", ids), PostRepositoryImpl::mapRow);
    }

    /**
     * Posts among the given ids whose post_type equals the second argument (a PostType name, as
     * StreakCategoryServiceImpl passes it).
     */
    @Override
    public List<PostDTO> findByIdsAndPostType(Set<Long> ids, String locale) {
        // Unlike get3RandomPostByIds, this method does not filter out deleted posts. A null post
        // type matches nothing, since post_type = NULL is never true.
        if (AppUtils.isNullOrEmpty(ids)) {
            return new ArrayList<>();
        }
        final String SQL = "SELECT * FROM post WHERE post_id IN (:ids) AND post_type = :post_type ORDER BY post_id ASC";
        return namedParameterJdbcTemplate.query(SQL, new MapSqlParameterSource()
                .addValue("ids", ids)
                .addValue("post_type", locale), PostRepositoryImpl::mapRow);
    }

    @Override
    public List<PostDTO> findByIds(Set<Long> ids) {
        // An empty IN () list is not valid SQL, so null or empty input returns an empty list.
        if (AppUtils.isNullOrEmpty(ids)) {
            return new ArrayList<>();
        }
        // Rows come back in ascending id order whatever the set order, deleted posts included, and
        // ids with no row are simply missing from the list.
        final String SQL = "SELECT * FROM post WHERE post_id IN (:ids) ORDER BY post_id ASC";
        return namedParameterJdbcTemplate.query(SQL, new MapSqlParameterSource("ids", ids), PostRepositoryImpl::mapRow);
    }

}
