/*
 * Describes the argument-less forYouFeedContent GraphQL query to the Apollo client and turns its
 * JSON response into typed objects. The request body comes from composeRequestBody with
 * QUERY_DOCUMENT. The parse overloads funnel into SimpleOperationResponseParser, which walks the
 * response with Data.Mapper. That mapper hands the nested object to ForYouFeedContent.Mapper,
 * whose Photos and Photographers mappers read a __typename and then pass the same object on to the
 * GQLPhotosList or GQLUserList fragment mapper. Each type also has a marshaller that writes its
 * fields back in $responseFields index order.
 */
package com.velsavik.core.graphql;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.Utils;
import com.velsavik.core.graphql.fragment.GQLPhotosList;
import com.velsavik.core.graphql.fragment.GQLUserList;

import java.io.IOException;
import java.util.Collections;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Apollo operation for the forYouFeedContent query: the photos and photographers of the "for you"
 * feed, with the onboarding flag. Written in Apollo 2's generated form, like BatchTrackingMutation.
 */
public final class ForYouFeedQuery implements Query<ForYouFeedQuery.Data, ForYouFeedQuery.Data, Operation.Variables> {
  /**
   * Same text as the operation name; this is what operationId reports.
   */
  public static final String OPERATION_ID = "forYouFeedContent";

  /**
   * The query is followed by every fragment it uses, directly or nested: GQLPhotosList and
   * GQLUserList pull in GQLPhotoBasic and GQLPhotographer, which need GQLPhotoUrls, GQLUploadUser,
   * GQLContest and GQLUserCoverPhotos. A fragment spread whose definition is not listed here makes
   * the document invalid GraphQL. minify squeezes the whitespace out before sending.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query forYouFeedContent {\n"
      + "  forYouFeedContent {\n"
      + "    __typename\n"
      + "    onBoardingPopUpFlag\n"
      + "    photos {\n"
      + "      __typename\n"
      + "      ...GQLPhotosList\n"
      + "    }\n"
      + "    photographers {\n"
      + "      __typename\n"
      + "      ...GQLUserList\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment GQLPhotoUrls on PhotoUrls { __typename large medium small }\n"
      + "fragment GQLContest on Contest { __typename id title }\n"
      + "fragment GQLUploadUser on User { __typename id userType nickName isBlueVip avatar isFollowedByMe }\n"
      + "fragment GQLUserCoverPhotos on Photo { __typename url { __typename ...GQLPhotoUrls } }\n"
      + "fragment GQLPhotoBasic on Photo { __typename id title url { __typename ...GQLPhotoUrls } width height uploader { __typename ...GQLUploadUser } categoryId likedCount isEditorsChoiced openState lastPrizeContests { __typename ...GQLContest } isLikedByMe isSharedByMe }\n"
      + "fragment GQLPhotographer on User { __typename id nickName avatar isBlueVip coverUrl { __typename ...GQLPhotoUrls } lastUploadPhoto { __typename ...GQLUserCoverPhotos } userAllPhotoCount isFolloweeMe isFollowedByMe followedCount }\n"
      + "fragment GQLPhotosList on PhotoList { __typename edges { __typename ...GQLPhotoBasic } }\n"
      + "fragment GQLUserList on UserList { __typename edges { __typename ...GQLPhotographer } }\n"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      // Same as the operation name written in QUERY_DOCUMENT.
      return "forYouFeedContent";
    }
  };

  /**
   * The query takes no variables, so the builder has nothing to set and build returns a fresh
   * instance.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * EMPTY_VARIABLES matches the query's empty argument list, so the request carries no variables.
   */
  @Override
  public Operation.Variables variables() {
    return Operation.EMPTY_VARIABLES;
  }

  /**
   * Each call makes a new Data.Mapper, which builds its whole tree of child mappers.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  /**
   * The data type and the wrapped type are the same, so parsed data passes through unchanged.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  /**
   * Every other parse overload ends here; the parser maps the response with responseFieldMapper
   * and applies the scalar adapters.
   */
  @Override
  public Response<Data> parse(final BufferedSource source, final ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Copies the bytes into an okio Buffer so the source-based overload can read them.
   */
  @Override
  public Response<Data> parse(final ByteString byteString, final ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Sends the full query document with no automatic persisted query, the same as calling the
   * three-argument overload with false and true.
   */
  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  /**
   * Same request as the one-argument overload, using the default scalar adapters.
   */
  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Lets the caller choose automatic persisted queries and whether the document text is included.
   */
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
        scalarTypeAdapters);
  }

  public static final class Builder {
    Builder() {
    }

    public ForYouFeedQuery build() {
      return new ForYouFeedQuery();
    }
  }

  /**
   * Root of the response; forYouFeedContent is the only field with a getter.
   */
  public static class Data implements Operation.Data {
    /**
     * Order matters: marshal and Mapper use these entries by index. Both fields are marked
     * optional, so either may come back null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("forYouFeedContent", "forYouFeedContent", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final ForYouFeedContent forYouFeedContent;

    public Data(String __typename, ForYouFeedContent forYouFeedContent) {
      this.__typename = __typename;
      this.forYouFeedContent = forYouFeedContent;
    }

    /**
     * Null when the server returns no feed object, since the field is optional.
     */
    public ForYouFeedContent getForYouFeedContent() {
      return this.forYouFeedContent;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null forYouFeedContent is written as a null object rather than skipped.
          writer.writeObject($responseFields[1], forYouFeedContent != null ? forYouFeedContent.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once with this mapper and reused for every read.
       */
      final ForYouFeedContent.Mapper forYouFeedContentFieldMapper = new ForYouFeedContent.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // A JSON null here yields a null forYouFeedContent without calling the child mapper.
        final ForYouFeedContent forYouFeedContent = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<ForYouFeedContent>() {
          @Override
          public ForYouFeedContent read(ResponseReader reader) {
            return forYouFeedContentFieldMapper.map(reader);
          }
        });
        return new Data(__typename, forYouFeedContent);
      }
    }
  }

  /**
   * Body of the feed: a nullable onboarding flag and the optional photos and photographers
   * objects.
   */
  public static class ForYouFeedContent {
    /**
     * __typename is required here, unlike in Data, and the other three may be null. Indices are
     * shared with marshal and Mapper.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("onBoardingPopUpFlag", "onBoardingPopUpFlag", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("photos", "photos", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("photographers", "photographers", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Boolean onBoardingPopUpFlag;

    final Photos photos;

    final Photographers photographers;

    public ForYouFeedContent(String __typename, Boolean onBoardingPopUpFlag, Photos photos, Photographers photographers) {
      // Fails on a null __typename, so a feed object without one cannot be built.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.onBoardingPopUpFlag = onBoardingPopUpFlag;
      this.photos = photos;
      this.photographers = photographers;
    }

    /**
     * A Boolean rather than a boolean, so null means absent; callers must check before unboxing.
     */
    public Boolean onBoardingPopUpFlag() {
      return this.onBoardingPopUpFlag;
    }

    /**
     * Null when the response has no photos object.
     */
    public Photos photos() {
      return this.photos;
    }

    public Photographers photographers() {
      return this.photographers;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], onBoardingPopUpFlag);
          // Nested objects write through their own marshallers; a missing one is written as null.
          writer.writeObject($responseFields[2], photos != null ? photos.marshaller() : null);
          writer.writeObject($responseFields[3], photographers != null ? photographers.marshaller() : null);
        }
      };
    }

    /**
     * Reads the four fields in $responseFields order and hands the two nested objects to mappers
     * that live as long as this one.
     */
    public static final class Mapper implements ResponseFieldMapper<ForYouFeedContent> {
      final Photos.Mapper photosFieldMapper = new Photos.Mapper();
      final Photographers.Mapper photographersFieldMapper = new Photographers.Mapper();

      @Override
      public ForYouFeedContent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Boolean onBoardingPopUpFlag = reader.readBoolean($responseFields[1]);
        // An absent photos object leaves photosFieldMapper unused and yields null.
        final Photos photos = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Photos>() {
          @Override
          public Photos read(ResponseReader reader) {
            return photosFieldMapper.map(reader);
          }
        });
        final Photographers photographers = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<Photographers>() {
          @Override
          public Photographers read(ResponseReader reader) {
            return photographersFieldMapper.map(reader);
          }
        });
        return new ForYouFeedContent(__typename, onBoardingPopUpFlag, photos, photographers);
      }
    }

    /**
     * Wraps the photos object: its own __typename plus the GQLPhotosList fragment read from the
     * same JSON object.
     */
    public static class Photos {
      static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
      };

      final String __typename;

      private final Fragments fragments;

      public Photos(String __typename, Fragments fragments) {
        this.__typename = Utils.checkNotNull(__typename, "__typename == null");
        // Both the type name and the fragment are required, so every Photos instance carries a
        // GQLPhotosList.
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
            // The fragment writes its fields into the same object as __typename, not into a nested
            // one.
            fragments.marshaller().marshal(writer);
          }
        };
      }

      /**
       * Holds the one fragment spread inside photos; its getter is how callers reach the photo
       * list.
       */
      public static class Fragments {
        final GQLPhotosList gQLPhotosList;

        public Fragments(GQLPhotosList gQLPhotosList) {
          this.gQLPhotosList = Utils.checkNotNull(gQLPhotosList, "gQLPhotosList == null");
        }

        public GQLPhotosList gQLPhotosList() {
          return this.gQLPhotosList;
        }

        public ResponseFieldMarshaller marshaller() {
          return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
              writer.writeFragment(gQLPhotosList.marshaller());
            }
          };
        }

        public static final class Mapper implements ResponseFieldMapper<Fragments> {
          static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
          };

          final GQLPhotosList.Mapper gQLPhotosListFieldMapper = new GQLPhotosList.Mapper();

          @Override
          public Fragments map(ResponseReader reader) {
            // readFragment reads the GQLPhotosList fields from the current object rather than
            // stepping into a child.
            final GQLPhotosList gQLPhotosList = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<GQLPhotosList>() {
              @Override
              public GQLPhotosList read(ResponseReader reader) {
                return gQLPhotosListFieldMapper.map(reader);
              }
            });
            return new Fragments(gQLPhotosList);
          }
        }
      }

      /**
       * Reads __typename first, then passes the same reader on, so the fragment sees the same
       * object's fields.
       */
      public static final class Mapper implements ResponseFieldMapper<Photos> {
        final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

        @Override
        public Photos map(ResponseReader reader) {
          final String __typename = reader.readString($responseFields[0]);
          final Fragments fragments = fragmentsFieldMapper.map(reader);
          return new Photos(__typename, fragments);
        }
      }
    }

    /**
     * Same shape as Photos, with the GQLUserList fragment in place of the photo list.
     */
    public static class Photographers {
      static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
      };

      final String __typename;

      private final Fragments fragments;

      public Photographers(String __typename, Fragments fragments) {
        this.__typename = Utils.checkNotNull(__typename, "__typename == null");
        // Fails on null, so every Photographers instance carries a GQLUserList.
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
        final GQLUserList gQLUserList;

        public Fragments(GQLUserList gQLUserList) {
          this.gQLUserList = Utils.checkNotNull(gQLUserList, "gQLUserList == null");
        }

        public GQLUserList gQLUserList() {
          return this.gQLUserList;
        }

        public ResponseFieldMarshaller marshaller() {
          return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
              writer.writeFragment(gQLUserList.marshaller());
            }
          };
        }

        public static final class Mapper implements ResponseFieldMapper<Fragments> {
          static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
          };

          final GQLUserList.Mapper gQLUserListFieldMapper = new GQLUserList.Mapper();

          @Override
          public Fragments map(ResponseReader reader) {
            // Reads the fragment's fields from the current object, as in Photos.
            final GQLUserList gQLUserList = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<GQLUserList>() {
              @Override
              public GQLUserList read(ResponseReader reader) {
                return gQLUserListFieldMapper.map(reader);
              }
            });
            return new Fragments(gQLUserList);
          }
        }
      }

      public static final class Mapper implements ResponseFieldMapper<Photographers> {
        final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

        @Override
        public Photographers map(ResponseReader reader) {
          // The type name comes first, then the fragment is read from the same reader.
          final String __typename = reader.readString($responseFields[0]);
          final Fragments fragments = fragmentsFieldMapper.map(reader);
          return new Photographers(__typename, fragments);
        }
      }
    }
  }
}
