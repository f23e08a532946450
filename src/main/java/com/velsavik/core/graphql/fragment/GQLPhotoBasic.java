/*
 * Holds one photo as selected by the GQLPhotoBasic fragment and converts it between a GraphQL
 * response and Java objects. Mapper reads the fourteen $responseFields entries in index order and
 * passes them to the constructor. Along the way it hands url, uploader and each lastPrizeContests
 * item to nested mappers and turns openState's string into a PhotoOpenState. marshaller writes the
 * same indices back. Url, Uploader and LastPrizeContest each pair a __typename with one fragment,
 * read from the same JSON object through their Fragments class. A field change must touch the
 * array, the constructor, Mapper and marshaller together.
 */
package com.velsavik.core.graphql.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.velsavik.core.graphql.type.PhotoOpenState;

import java.util.Collections;
import java.util.List;

/**
 * GraphQL fragment GQLPhotoBasic on Photo, in Apollo 2's generated form.
 */
public class GQLPhotoBasic implements GraphqlFragment {
  /**
   * Fragment text for query documents. It spreads GQLPhotoUrls, GQLUploadUser and GQLContest, so
   * any document using it must also define those, as ForYouFeedQuery's does.
   */
  public static final String FRAGMENT_DEFINITION = "fragment GQLPhotoBasic on Photo { __typename id title url { __typename ...GQLPhotoUrls } width height uploader { __typename ...GQLUploadUser } categoryId likedCount isEditorsChoiced openState lastPrizeContests { __typename ...GQLContest } isLikedByMe isSharedByMe }";

  /**
   * The fourth argument true marks a field optional. Only __typename, id and uploader are
   * required, which the constructor enforces; every other value may be null. Indices 0 to 13 are
   * used by both Mapper and marshal.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("title", "title", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("url", "url", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("width", "width", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("height", "height", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("uploader", "uploader", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("categoryId", "categoryId", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("likedCount", "likedCount", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("isEditorsChoiced", "isEditorsChoiced", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forEnum("openState", "openState", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("lastPrizeContests", "lastPrizeContests", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("isLikedByMe", "isLikedByMe", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("isSharedByMe", "isSharedByMe", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String id;

  final String title;

  /**
   * Null when the photo has no url object; otherwise it holds GQLPhotoUrls.
   */
  final Url url;

  /**
   * Boxed, so a missing width or height is null rather than 0; callers must check before unboxing
   * for layout maths.
   */
  final Integer width;

  final Integer height;

  /**
   * Non-null after construction, because checkNotNull rejects a missing uploader.
   */
  final Uploader uploader;

  final String categoryId;

  final Integer likedCount;

  /**
   * Null means the response did not report the flag.
   */
  final Boolean isEditorsChoiced;

  /**
   * Null when the response omits the field; otherwise it holds whatever PhotoOpenState.safeValueOf
   * returned for the raw string.
   */
  final PhotoOpenState openState;

  /**
   * Null when the field is absent. Items inside may also be null, and the marshaller writes a null
   * item as null.
   */
  final List<LastPrizeContest> lastPrizeContests;

  /**
   * Like the other flags, isLikedByMe and isSharedByMe may be null when the response leaves them
   * out.
   */
  final Boolean isLikedByMe;

  final Boolean isSharedByMe;

  /**
   * Fails fast on a null __typename, id or uploader. The list is stored as given, not copied, so
   * later changes to the caller's list show through.
   */
  public GQLPhotoBasic(String __typename, String id, String title, Url url, Integer width, Integer height, Uploader uploader, String categoryId, Integer likedCount, Boolean isEditorsChoiced, PhotoOpenState openState, List<LastPrizeContest> lastPrizeContests, Boolean isLikedByMe, Boolean isSharedByMe) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.title = title;
    this.url = url;
    this.width = width;
    this.height = height;
    this.uploader = Utils.checkNotNull(uploader, "uploader == null");
    this.categoryId = categoryId;
    this.likedCount = likedCount;
    this.isEditorsChoiced = isEditorsChoiced;
    this.openState = openState;
    this.lastPrizeContests = lastPrizeContests;
    this.isLikedByMe = isLikedByMe;
    this.isSharedByMe = isSharedByMe;
  }

  /**
   * Non-null; the constructor rejects a missing id.
   */
  public String id() {
    return this.id;
  }

  public String title() {
    return this.title;
  }

  public Url url() {
    return this.url;
  }

  public Integer width() {
    return this.width;
  }

  public Integer height() {
    return this.height;
  }

  public Uploader uploader() {
    return this.uploader;
  }

  public String categoryId() {
    return this.categoryId;
  }

  public Integer likedCount() {
    return this.likedCount;
  }

  public Boolean isEditorsChoiced() {
    return this.isEditorsChoiced;
  }

  public PhotoOpenState openState() {
    return this.openState;
  }

  /**
   * Returns the stored reference, not a copy.
   */
  public List<LastPrizeContest> lastPrizeContests() {
    return this.lastPrizeContests;
  }

  public Boolean isLikedByMe() {
    return this.isLikedByMe;
  }

  public Boolean isSharedByMe() {
    return this.isSharedByMe;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        // Writes in the same index order that Mapper reads.
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], id);
        writer.writeString($responseFields[2], title);
        // Nested objects go through their own marshaller; a null one is written as null.
        writer.writeObject($responseFields[3], url != null ? url.marshaller() : null);
        writer.writeInt($responseFields[4], width);
        writer.writeInt($responseFields[5], height);
        writer.writeObject($responseFields[6], uploader != null ? uploader.marshaller() : null);
        writer.writeString($responseFields[7], categoryId);
        writer.writeInt($responseFields[8], likedCount);
        writer.writeBoolean($responseFields[9], isEditorsChoiced);
        // The enum goes out as its raw server string, the reverse of the safeValueOf step in
        // Mapper.
        writer.writeString($responseFields[10], openState != null ? openState.getRawValue() : null);
        // Each contest writes itself through its marshaller, and a null entry stays null in the
        // list.
        writer.writeList($responseFields[11], lastPrizeContests, new ResponseWriter.ListWriter<LastPrizeContest>() {
          @Override
          public void write(List<? extends LastPrizeContest> items, ResponseWriter.ListItemWriter listItemWriter) {
            for (LastPrizeContest item : items) {
              listItemWriter.writeObject(item != null ? item.marshaller() : null);
            }
          }
        });
        writer.writeBoolean($responseFields[12], isLikedByMe);
        writer.writeBoolean($responseFields[13], isSharedByMe);
      }
    };
  }

  /**
   * Child mappers are made once with this mapper and reused for every photo it reads, including
   * every item of lastPrizeContests.
   */
  public static final class Mapper implements ResponseFieldMapper<GQLPhotoBasic> {
    final Url.Mapper urlFieldMapper = new Url.Mapper();
    final Uploader.Mapper uploaderFieldMapper = new Uploader.Mapper();
    final LastPrizeContest.Mapper lastPrizeContestsFieldMapper = new LastPrizeContest.Mapper();

    @Override
    public GQLPhotoBasic map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String id = reader.readString($responseFields[1]);
      final String title = reader.readString($responseFields[2]);
      // A JSON null for url skips urlFieldMapper and yields null.
      final Url url = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<Url>() {
        @Override
        public Url read(ResponseReader reader) {
          return urlFieldMapper.map(reader);
        }
      });
      // A missing width or height stays null here rather than becoming 0.
      final Integer width = reader.readInt($responseFields[4]);
      final Integer height = reader.readInt($responseFields[5]);
      // A null uploader reaches the constructor, where checkNotNull fails the whole photo.
      final Uploader uploader = reader.readObject($responseFields[6], new ResponseReader.ObjectReader<Uploader>() {
        @Override
        public Uploader read(ResponseReader reader) {
          return uploaderFieldMapper.map(reader);
        }
      });
      final String categoryId = reader.readString($responseFields[7]);
      final Integer likedCount = reader.readInt($responseFields[8]);
      final Boolean isEditorsChoiced = reader.readBoolean($responseFields[9]);
      // openState is read as a plain string and converted here, so an absent value stays null and
      // only present strings reach safeValueOf.
      final String openStateRaw = reader.readString($responseFields[10]);
      final PhotoOpenState openState = openStateRaw != null ? PhotoOpenState.safeValueOf(openStateRaw) : null;
      // Reads each list element as an object and maps it with the shared
      // lastPrizeContestsFieldMapper.
      final List<LastPrizeContest> lastPrizeContests = reader.readList($responseFields[11], new ResponseReader.ListReader<LastPrizeContest>() {
        @Override
        public LastPrizeContest read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<LastPrizeContest>() {
            @Override
            public LastPrizeContest read(ResponseReader reader) {
              return lastPrizeContestsFieldMapper.map(reader);
            }
          });
        }
      });
      final Boolean isLikedByMe = reader.readBoolean($responseFields[12]);
      final Boolean isSharedByMe = reader.readBoolean($responseFields[13]);
      // Arguments must follow the constructor's parameter order. Several neighbours share a type,
      // so swapping width and height, or two of the Boolean flags, would still compile.
      return new GQLPhotoBasic(__typename, id, title, url, width, height, uploader, categoryId, likedCount, isEditorsChoiced, openState, lastPrizeContests, isLikedByMe, isSharedByMe);
    }
  }

  /**
   * The url object: a __typename plus the GQLPhotoUrls fragment read from the same JSON object.
   */
  public static class Url {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Url(String __typename, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Both parts are required, so every Url carries its GQLPhotoUrls.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes into the same object as __typename, not into a nested one.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    /**
     * Holds the single fragment spread on url; its getter is the way to the photo URLs.
     */
    public static class Fragments {
      final GQLPhotoUrls gQLPhotoUrls;

      public Fragments(GQLPhotoUrls gQLPhotoUrls) {
        this.gQLPhotoUrls = Utils.checkNotNull(gQLPhotoUrls, "gQLPhotoUrls == null");
      }

      public GQLPhotoUrls gQLPhotoUrls() {
        return this.gQLPhotoUrls;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(gQLPhotoUrls.marshaller());
          }
        };
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final GQLPhotoUrls.Mapper gQLPhotoUrlsFieldMapper = new GQLPhotoUrls.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // readFragment maps the current object's fields as GQLPhotoUrls rather than stepping
          // into a child.
          final GQLPhotoUrls gQLPhotoUrls = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<GQLPhotoUrls>() {
            @Override
            public GQLPhotoUrls read(ResponseReader reader) {
              return gQLPhotoUrlsFieldMapper.map(reader);
            }
          });
          return new Fragments(gQLPhotoUrls);
        }
      }
    }

    /**
     * Holds one Fragments.Mapper for all the urls it reads.
     */
    public static final class Mapper implements ResponseFieldMapper<Url> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      /**
       * __typename is read first, then the same reader goes to the fragment mapper.
       */
      @Override
      public Url map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Url(__typename, fragments);
      }
    }
  }

  /**
   * Same shape as Url, carrying the GQLUploadUser fragment for the photo's uploader.
   */
  public static class Uploader {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Uploader(String __typename, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Fails on null, so every Uploader carries a GQLUploadUser.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    public static class Fragments {
      final GQLUploadUser gQLUploadUser;

      public Fragments(GQLUploadUser gQLUploadUser) {
        this.gQLUploadUser = Utils.checkNotNull(gQLUploadUser, "gQLUploadUser == null");
      }

      public GQLUploadUser gQLUploadUser() {
        return this.gQLUploadUser;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(gQLUploadUser.marshaller());
          }
        };
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final GQLUploadUser.Mapper gQLUploadUserFieldMapper = new GQLUploadUser.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // Reads the uploader object's own fields as GQLUploadUser.
          final GQLUploadUser gQLUploadUser = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<GQLUploadUser>() {
            @Override
            public GQLUploadUser read(ResponseReader reader) {
              return gQLUploadUserFieldMapper.map(reader);
            }
          });
          return new Fragments(gQLUploadUser);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<Uploader> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Uploader map(ResponseReader reader) {
        // __typename is read first, then the same reader goes to the fragment mapper.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Uploader(__typename, fragments);
      }
    }
  }

  /**
   * One element of lastPrizeContests: a __typename plus the GQLContest fragment.
   */
  public static class LastPrizeContest {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public LastPrizeContest(String __typename, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Fails on null, so each mapped contest carries a GQLContest.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    public static class Fragments {
      final GQLContest gQLContest;

      public Fragments(GQLContest gQLContest) {
        this.gQLContest = Utils.checkNotNull(gQLContest, "gQLContest == null");
      }

      public GQLContest gQLContest() {
        return this.gQLContest;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(gQLContest.marshaller());
          }
        };
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final GQLContest.Mapper gQLContestFieldMapper = new GQLContest.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // Maps the element's fields with the GQLContest.Mapper held once per Fragments.Mapper.
          final GQLContest gQLContest = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<GQLContest>() {
            @Override
            public GQLContest read(ResponseReader reader) {
              return gQLContestFieldMapper.map(reader);
            }
          });
          return new Fragments(gQLContest);
        }
      }
    }

    /**
     * Through GQLPhotoBasic.Mapper, one instance serves every element of a photo's
     * lastPrizeContests.
     */
    public static final class Mapper implements ResponseFieldMapper<LastPrizeContest> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public LastPrizeContest map(ResponseReader reader) {
        // __typename is read first, then the same reader goes to the fragment mapper.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new LastPrizeContest(__typename, fragments);
      }
    }
  }
}
