/*
 * Models a User with profile fields, follow flags, counts, a cover image object and a list of
 * recent uploads, converting between GraphQL response data and Java objects. The outer Mapper
 * reads the scalar fields directly and delegates coverUrl and each lastUploadPhoto entry to nested
 * mappers. Those mappers read a fragment spread from the same object into GQLPhotoUrls or
 * GQLUserCoverPhotos. marshaller() walks the same tree in reverse: each level writes its
 * __typename and then hands the same writer to its fragment's marshaller. Every level keys its
 * reads and writes to its own static $responseFields array by index.
 */
package com.velsavik.core.graphql.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Collections;
import java.util.List;

/**
 * GraphQL fragment GQLPhotographer on User, in Apollo 2's generated form.
 */
public class GQLPhotographer implements GraphqlFragment {
  /**
   * The coverUrl and lastUploadPhoto selections each request __typename beside a fragment spread;
   * those spreads are what the CoverUrl and LastUploadPhoto Fragments classes hold.
   */
  public static final String FRAGMENT_DEFINITION = "fragment GQLPhotographer on User { __typename id nickName avatar isBlueVip coverUrl { __typename ...GQLPhotoUrls } lastUploadPhoto { __typename ...GQLUserCoverPhotos } userAllPhotoCount isFolloweeMe isFollowedByMe followedCount }";

  /**
   * Both marshal and map use these indices. Only 0 and 1 (__typename, id) pass false for optional,
   * and every other field passes true. coverUrl at 5 is an object and lastUploadPhoto at 6 is a
   * list, so they need nested readers and writers rather than a single scalar call.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("nickName", "nickName", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("avatar", "avatar", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("isBlueVip", "isBlueVip", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("coverUrl", "coverUrl", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("lastUploadPhoto", "lastUploadPhoto", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("userAllPhotoCount", "userAllPhotoCount", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("isFolloweeMe", "isFolloweeMe", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("isFollowedByMe", "isFollowedByMe", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("followedCount", "followedCount", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String id;

  final String nickName;

  final String avatar;

  /**
   * Boxed Boolean and Integer types let these optional fields hold null when the response carries
   * no value for them.
   */
  final Boolean isBlueVip;

  final CoverUrl coverUrl;

  /**
   * The list as a whole may be null, and entries written back may be null too, since marshal
   * checks each item before calling its marshaller.
   */
  final List<LastUploadPhoto> lastUploadPhoto;

  final Integer userAllPhotoCount;

  final Boolean isFolloweeMe;

  final Boolean isFollowedByMe;

  final Integer followedCount;

  public GQLPhotographer(String __typename, String id, String nickName, String avatar, Boolean isBlueVip, CoverUrl coverUrl, List<LastUploadPhoto> lastUploadPhoto, Integer userAllPhotoCount, Boolean isFolloweeMe, Boolean isFollowedByMe, Integer followedCount) {
    // Only __typename and id are enforced. A null in either throws a NullPointerException from
    // checkNotNull, so a response lacking them fails to map rather than producing a partial
    // object.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.nickName = nickName;
    this.avatar = avatar;
    this.isBlueVip = isBlueVip;
    this.coverUrl = coverUrl;
    this.lastUploadPhoto = lastUploadPhoto;
    this.userAllPhotoCount = userAllPhotoCount;
    this.isFolloweeMe = isFolloweeMe;
    this.isFollowedByMe = isFollowedByMe;
    this.followedCount = followedCount;
  }

  public String id() {
    return this.id;
  }

  public String nickName() {
    return this.nickName;
  }

  public String avatar() {
    return this.avatar;
  }

  public Boolean isBlueVip() {
    return this.isBlueVip;
  }

  public CoverUrl coverUrl() {
    return this.coverUrl;
  }

  public List<LastUploadPhoto> lastUploadPhoto() {
    return this.lastUploadPhoto;
  }

  public Integer userAllPhotoCount() {
    return this.userAllPhotoCount;
  }

  public Boolean isFolloweeMe() {
    return this.isFolloweeMe;
  }

  public Boolean isFollowedByMe() {
    return this.isFollowedByMe;
  }

  public Integer followedCount() {
    return this.followedCount;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], id);
        writer.writeString($responseFields[2], nickName);
        writer.writeString($responseFields[3], avatar);
        writer.writeBoolean($responseFields[4], isBlueVip);
        // A null coverUrl is written as a null object instead of calling marshaller() on it.
        writer.writeObject($responseFields[5], coverUrl != null ? coverUrl.marshaller() : null);
        // Items go through a ListWriter so each element is marshalled by its own LastUploadPhoto
        // marshaller; a null element becomes a null list entry.
        writer.writeList($responseFields[6], lastUploadPhoto, new ResponseWriter.ListWriter<LastUploadPhoto>() {
          @Override
          public void write(List<? extends LastUploadPhoto> items, ResponseWriter.ListItemWriter listItemWriter) {
            for (LastUploadPhoto item : items) {
              listItemWriter.writeObject(item != null ? item.marshaller() : null);
            }
          }
        });
        writer.writeInt($responseFields[7], userAllPhotoCount);
        writer.writeBoolean($responseFields[8], isFolloweeMe);
        writer.writeBoolean($responseFields[9], isFollowedByMe);
        writer.writeInt($responseFields[10], followedCount);
      }
    };
  }

  public static final class Mapper implements ResponseFieldMapper<GQLPhotographer> {
    /**
     * Nested mappers are built once per Mapper instance and reused for the cover object and for
     * every element of the upload list.
     */
    final CoverUrl.Mapper coverUrlFieldMapper = new CoverUrl.Mapper();
    final LastUploadPhoto.Mapper lastUploadPhotoFieldMapper = new LastUploadPhoto.Mapper();

    @Override
    public GQLPhotographer map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String id = reader.readString($responseFields[1]);
      final String nickName = reader.readString($responseFields[2]);
      final String avatar = reader.readString($responseFields[3]);
      final Boolean isBlueVip = reader.readBoolean($responseFields[4]);
      // readObject hands the ObjectReader a reader on the coverUrl object, so CoverUrl.Mapper
      // reads that object's __typename and fragment fields rather than the User's.
      final CoverUrl coverUrl = reader.readObject($responseFields[5], new ResponseReader.ObjectReader<CoverUrl>() {
        @Override
        public CoverUrl read(ResponseReader reader) {
          return coverUrlFieldMapper.map(reader);
        }
      });
      // The ListReader is called once per element, and each element is read as an object and
      // mapped by the shared lastUploadPhotoFieldMapper. For example, a list of three uploads
      // calls lastUploadPhotoFieldMapper.map three times and yields a three-element list.
      final List<LastUploadPhoto> lastUploadPhoto = reader.readList($responseFields[6], new ResponseReader.ListReader<LastUploadPhoto>() {
        @Override
        public LastUploadPhoto read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<LastUploadPhoto>() {
            @Override
            public LastUploadPhoto read(ResponseReader reader) {
              return lastUploadPhotoFieldMapper.map(reader);
            }
          });
        }
      });
      final Integer userAllPhotoCount = reader.readInt($responseFields[7]);
      final Boolean isFolloweeMe = reader.readBoolean($responseFields[8]);
      final Boolean isFollowedByMe = reader.readBoolean($responseFields[9]);
      final Integer followedCount = reader.readInt($responseFields[10]);
      // Arguments must follow the constructor's parameter order. Several neighbours share a type
      // (Booleans at descriptor 4, 8 and 9, Integers at 7 and 10), so a swap would still compile
      // but store values in the wrong fields.
      return new GQLPhotographer(__typename, id, nickName, avatar, isBlueVip, coverUrl, lastUploadPhoto, userAllPhotoCount, isFolloweeMe, isFollowedByMe, followedCount);
    }
  }

  public static class CoverUrl {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public CoverUrl(String __typename, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Both the type name and the fragment holder are required, so a CoverUrl cannot be built
      // without its GQLPhotoUrls data.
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
          // The fragment's fields are written into the same writer right after __typename, so they
          // land in the coverUrl object itself rather than in a nested one.
          fragments.marshaller().marshal(writer);
        }
      };
    }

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
          // readFragment gets the same reader that CoverUrl.Mapper was given, so
          // GQLPhotoUrls.Mapper reads large, medium and small straight from the coverUrl object. A
          // null result would make the Fragments constructor throw.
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

    public static final class Mapper implements ResponseFieldMapper<CoverUrl> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public CoverUrl map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // fragmentsFieldMapper receives this same reader, not a nested one, because the fragment's
        // fields sit beside __typename in the same object.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new CoverUrl(__typename, fragments);
      }
    }
  }

  public static class LastUploadPhoto {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public LastUploadPhoto(String __typename, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Each upload entry must carry its GQLUserCoverPhotos holder; a null here throws instead of
      // leaving fragments() empty.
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
          // Writes the GQLUserCoverPhotos fields into this list entry's own object, directly after
          // its __typename.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    public static class Fragments {
      final GQLUserCoverPhotos gQLUserCoverPhotos;

      public Fragments(GQLUserCoverPhotos gQLUserCoverPhotos) {
        this.gQLUserCoverPhotos = Utils.checkNotNull(gQLUserCoverPhotos, "gQLUserCoverPhotos == null");
      }

      public GQLUserCoverPhotos gQLUserCoverPhotos() {
        return this.gQLUserCoverPhotos;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(gQLUserCoverPhotos.marshaller());
          }
        };
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final GQLUserCoverPhotos.Mapper gQLUserCoverPhotosFieldMapper = new GQLUserCoverPhotos.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // Reads the GQLUserCoverPhotos fragment from the list entry's own object via the reader
          // passed down from LastUploadPhoto.Mapper. A null result throws in the Fragments
          // constructor.
          final GQLUserCoverPhotos gQLUserCoverPhotos = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<GQLUserCoverPhotos>() {
            @Override
            public GQLUserCoverPhotos read(ResponseReader reader) {
              return gQLUserCoverPhotosFieldMapper.map(reader);
            }
          });
          return new Fragments(gQLUserCoverPhotos);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<LastUploadPhoto> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public LastUploadPhoto map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Passes the same reader used for __typename, so the fragment data comes from the same
        // list entry.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new LastUploadPhoto(__typename, fragments);
      }
    }
  }
}
