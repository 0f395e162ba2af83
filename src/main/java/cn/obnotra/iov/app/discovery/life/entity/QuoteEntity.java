/*
 * Public fields describing a quoted topic: its id, publisher, photos, text and quote description.
 */
package cn.obnotra.iov.app.discovery.life.entity;

import java.util.List;

public class QuoteEntity {

    public long topicId;

    public String publisher;

    public String quotePhotoUrl;

    public String topicContent;

    public List<String> topicPhotos;

    public String quoteDes;
}
