/*
 * Gives typed access to the views of an editor form under a CoordinatorLayout root. It covers a
 * rich-text editor view, a toolbar of formatting and history image buttons, text inputs, switches,
 * three action buttons, labels, a progress bar, scroll containers and an included sub-layout.
 * inflate builds the tree from a layout resource and passes the root to bind. bind resolves
 * thirty-six children by ID in ascending ID order and wraps the included one in IncludedBinding.
 * It builds the binding only when every lookup succeeded. If any lookup returns null it throws
 * with that ID's resource name, so the layout must contain a view of the expected class under
 * every one of these IDs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import jp.wasabeef.richeditor.RichEditor;

import androidx.viewbinding.ViewBindings;

/**
 * Every public field is filled by bind and is non-null. The class holds references only, with no
 * setters and no other behaviour.
 */
public final class RichEditorScreenBinding {
   /**
    * Returned by getRoot; the coordinator field refers to the same instance.
    */
   private final CoordinatorLayout rootView;
   public final TextView titleView;
   public final SwitchCompat enabledSwitch;
   public final ImageView iconView;
   public final EditText nameInput;
   public final EditText descriptionInput;
   public final SwitchCompat visibleSwitch;
   /**
    * A view class from the jp.wasabeef.richeditor library. The found view is cast straight to it,
    * so the layout must declare that class or a subclass under this ID.
    */
   public final RichEditor editor;
   public final EditText contentInput;
   public final TextView countView;
   public final ImageView imageView;
   /**
    * The ten buttons from boldButton through redoButton are all ImageButton and are looked up one
    * after another in bind.
    */
   public final ImageButton boldButton;
   public final ImageButton italicButton;
   public final ImageButton underlineButton;
   public final ImageButton strikeButton;
   public final ImageButton quoteButton;
   public final ImageButton bulletButton;
   public final ImageButton numberButton;
   public final ImageButton linkButton;
   public final ImageButton undoButton;
   public final ImageButton redoButton;
   /**
    * The found views must be AppCompatButton or a subclass, otherwise the cast in bind throws
    * ClassCastException.
    */
   public final AppCompatButton saveButton;
   public final AppCompatButton cancelButton;
   public final AppCompatButton resetButton;
   public final LinearLayout toolbarLayout;
   public final HorizontalScrollView toolbarScroll;
   public final LinearLayout formLayout;
   /**
    * Not found by ID: bind assigns the root itself, between the formLayout and dividerView
    * lookups.
    */
   public final CoordinatorLayout coordinator;
   /**
    * Typed as plain View, so any view class under its ID is accepted with no cast.
    */
   public final View dividerView;
   public final ProgressBar progressBar;
   public final ScrollView scrollView;
   /**
    * Holds the binding created from the included sub-layout's view, not the view itself.
    */
   public final IncludedBinding includedBinding;
   public final TextView labelTitle;
   public final TextView labelDescription;
   public final TextView labelVisible;
   public final TextView labelContent;
   public final TextView labelLink;
   public final TextView labelCount;

   /**
    * Private, so bind is the only way to create an instance; arguments arrive in the same order
    * the fields are declared.
    */
   private RichEditorScreenBinding(CoordinatorLayout rootView, TextView titleView, SwitchCompat enabledSwitch, ImageView iconView, EditText nameInput, EditText descriptionInput, SwitchCompat visibleSwitch, RichEditor editor, EditText contentInput, TextView countView, ImageView imageView, ImageButton boldButton, ImageButton italicButton, ImageButton underlineButton, ImageButton strikeButton, ImageButton quoteButton, ImageButton bulletButton, ImageButton numberButton, ImageButton linkButton, ImageButton undoButton, ImageButton redoButton, AppCompatButton saveButton, AppCompatButton cancelButton, AppCompatButton resetButton, LinearLayout toolbarLayout, HorizontalScrollView toolbarScroll, LinearLayout formLayout, CoordinatorLayout coordinator, View dividerView, ProgressBar progressBar, ScrollView scrollView, IncludedBinding includedBinding, TextView labelTitle, TextView labelDescription, TextView labelVisible, TextView labelContent, TextView labelLink, TextView labelCount) {
      this.rootView = rootView;
      this.titleView = titleView;
      this.enabledSwitch = enabledSwitch;
      this.iconView = iconView;
      this.nameInput = nameInput;
      this.descriptionInput = descriptionInput;
      this.visibleSwitch = visibleSwitch;
      this.editor = editor;
      this.contentInput = contentInput;
      this.countView = countView;
      this.imageView = imageView;
      this.boldButton = boldButton;
      this.italicButton = italicButton;
      this.underlineButton = underlineButton;
      this.strikeButton = strikeButton;
      this.quoteButton = quoteButton;
      this.bulletButton = bulletButton;
      this.numberButton = numberButton;
      this.linkButton = linkButton;
      this.undoButton = undoButton;
      this.redoButton = redoButton;
      this.saveButton = saveButton;
      this.cancelButton = cancelButton;
      this.resetButton = resetButton;
      this.toolbarLayout = toolbarLayout;
      this.toolbarScroll = toolbarScroll;
      this.formLayout = formLayout;
      this.coordinator = coordinator;
      this.dividerView = dividerView;
      this.progressBar = progressBar;
      this.scrollView = scrollView;
      this.includedBinding = includedBinding;
      this.labelTitle = labelTitle;
      this.labelDescription = labelDescription;
      this.labelVisible = labelVisible;
      this.labelContent = labelContent;
      this.labelLink = labelLink;
      this.labelCount = labelCount;
   }

   /**
    * Returns the root that was passed to bind.
    */
   public CoordinatorLayout getRoot() {
      return this.rootView;
   }

   /**
    * Uses a null parent and attachToParent false, so the returned root has no parent and the
    * caller must attach getRoot() itself.
    */
   public static RichEditorScreenBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static RichEditorScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is always false here. With true, inflate would return the parent rather than
      // the layout root, and bind would then search from the wrong view. Attaching is done
      // separately below.
      View root = inflater.inflate(2131558454, parent, false);
      // Requires a non-null parent; with a null parent and true, addView throws
      // NullPointerException.
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * Walks a chain of nested null checks, and each level assigns id before its lookup so the code
    * after the chain can report which view was absent. Each result is cast at once, so a view of
    * the wrong class throws ClassCastException instead of the missing-view exception.
    */
   public static RichEditorScreenBinding bind(View rootView) {
      // Assigned only on the failure path after the chain.
      String missingId;
      // Starts with the first lookup's ID, so a missing titleView is reported under this value.
      int id = 2131361807;
      // findChildViewById searches below rootView and never returns rootView itself.
      TextView titleView = (TextView)ViewBindings.findChildViewById(rootView, 2131361807);
      if (titleView != null) {
         id = 2131361831;
         SwitchCompat enabledSwitch = (SwitchCompat)ViewBindings.findChildViewById(rootView, 2131361831);
         if (enabledSwitch != null) {
            id = 2131361840;
            ImageView iconView = (ImageView)ViewBindings.findChildViewById(rootView, 2131361840);
            if (iconView != null) {
               id = 2131361842;
               EditText nameInput = (EditText)ViewBindings.findChildViewById(rootView, 2131361842);
               if (nameInput != null) {
                  id = 2131361844;
                  EditText descriptionInput = (EditText)ViewBindings.findChildViewById(rootView, 2131361844);
                  if (descriptionInput != null) {
                     id = 2131361849;
                     SwitchCompat visibleSwitch = (SwitchCompat)ViewBindings.findChildViewById(rootView, 2131361849);
                     if (visibleSwitch != null) {
                        id = 2131361850;
                        // A null here reports the editor's ID. The views before it were all found,
                        // so their IDs can no longer be the one reported.
                        RichEditor editor = (RichEditor)ViewBindings.findChildViewById(rootView, 2131361850);
                        if (editor != null) {
                           id = 2131361851;
                           EditText contentInput = (EditText)ViewBindings.findChildViewById(rootView, 2131361851);
                           if (contentInput != null) {
                              id = 2131361919;
                              TextView countView = (TextView)ViewBindings.findChildViewById(rootView, 2131361919);
                              if (countView != null) {
                                 id = 2131361923;
                                 ImageView imageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131361923);
                                 if (imageView != null) {
                                    id = 2131361982;
                                    ImageButton boldButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131361982);
                                    if (boldButton != null) {
                                       id = 2131361983;
                                       ImageButton italicButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131361983);
                                       if (italicButton != null) {
                                          id = 2131361984;
                                          ImageButton underlineButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131361984);
                                          if (underlineButton != null) {
                                             id = 2131361997;
                                             ImageButton strikeButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131361997);
                                             if (strikeButton != null) {
                                                id = 2131361999;
                                                ImageButton quoteButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131361999);
                                                if (quoteButton != null) {
                                                   id = 2131362024;
                                                   ImageButton bulletButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131362024);
                                                   if (bulletButton != null) {
                                                      id = 2131362038;
                                                      ImageButton numberButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131362038);
                                                      if (numberButton != null) {
                                                         id = 2131362040;
                                                         ImageButton linkButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131362040);
                                                         if (linkButton != null) {
                                                            id = 2131362055;
                                                            ImageButton undoButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131362055);
                                                            if (undoButton != null) {
                                                               id = 2131362056;
                                                               ImageButton redoButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131362056);
                                                               if (redoButton != null) {
                                                                  id = 2131362167;
                                                                  AppCompatButton saveButton = (AppCompatButton)ViewBindings.findChildViewById(rootView, 2131362167);
                                                                  if (saveButton != null) {
                                                                     id = 2131362181;
                                                                     AppCompatButton cancelButton = (AppCompatButton)ViewBindings.findChildViewById(rootView, 2131362181);
                                                                     if (cancelButton != null) {
                                                                        id = 2131362190;
                                                                        AppCompatButton resetButton = (AppCompatButton)ViewBindings.findChildViewById(rootView, 2131362190);
                                                                        if (resetButton != null) {
                                                                           id = 2131362235;
                                                                           // Found under the same ID that the container field
                                                                           // uses in the other bindings in this package.
                                                                           LinearLayout toolbarLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131362235);
                                                                           if (toolbarLayout != null) {
                                                                              id = 2131362237;
                                                                              HorizontalScrollView toolbarScroll = (HorizontalScrollView)ViewBindings.findChildViewById(rootView, 2131362237);
                                                                              if (toolbarScroll != null) {
                                                                                 id = 2131362239;
                                                                                 LinearLayout formLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131362239);
                                                                                 if (formLayout != null) {
                                                                                    // The root is cast here, midway through the chain. A
                                                                                    // root of another class therefore throws
                                                                                    // ClassCastException only after the twenty-six
                                                                                    // lookups above have succeeded.
                                                                                    CoordinatorLayout coordinator = (CoordinatorLayout)rootView;
                                                                                    id = 2131362276;
                                                                                    // No cast, so only the presence of a view under this
                                                                                    // ID is checked.
                                                                                    View dividerView = ViewBindings.findChildViewById(rootView, 2131362276);
                                                                                    if (dividerView != null) {
                                                                                       id = 2131362535;
                                                                                       ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(rootView, 2131362535);
                                                                                       if (progressBar != null) {
                                                                                          id = 2131362565;
                                                                                          ScrollView scrollView = (ScrollView)ViewBindings.findChildViewById(rootView, 2131362565);
                                                                                          if (scrollView != null) {
                                                                                             id = 2131362702;
                                                                                             // Found as a plain View; its children are resolved
                                                                                             // by IncludedBinding.bind rather than by this
                                                                                             // method.
                                                                                             View includedBinding = ViewBindings.findChildViewById(rootView, 2131362702);
                                                                                             if (includedBinding != null) {
                                                                                                // IncludedBinding.bind runs before the six label
                                                                                                // lookups. If one of those labels is then missing,
                                                                                                // the sub-binding just built is dropped and the
                                                                                                // exception reports the label's ID.
                                                                                                IncludedBinding includedBinding_ = IncludedBinding.bind(includedBinding);
                                                                                                // The six label IDs that follow are looked up in
                                                                                                // ascending order, like the rest of the chain.
                                                                                                id = 2131362730;
                                                                                                TextView labelTitle = (TextView)ViewBindings.findChildViewById(rootView, 2131362730);
                                                                                                if (labelTitle != null) {
                                                                                                   id = 2131362731;
                                                                                                   TextView labelDescription = (TextView)ViewBindings.findChildViewById(rootView, 2131362731);
                                                                                                   if (labelDescription != null) {
                                                                                                      id = 2131362732;
                                                                                                      TextView labelVisible = (TextView)ViewBindings.findChildViewById(rootView, 2131362732);
                                                                                                      if (labelVisible != null) {
                                                                                                         id = 2131362735;
                                                                                                         TextView labelContent = (TextView)ViewBindings.findChildViewById(rootView, 2131362735);
                                                                                                         if (labelContent != null) {
                                                                                                            id = 2131362736;
                                                                                                            TextView labelLink = (TextView)ViewBindings.findChildViewById(rootView, 2131362736);
                                                                                                            if (labelLink != null) {
                                                                                                               id = 2131362737;
                                                                                                               TextView labelCount = (TextView)ViewBindings.findChildViewById(rootView, 2131362737);
                                                                                                               if (labelCount != null) {
                                                                                                                  // Reached only after all thirty-six lookups succeed.
                                                                                                                  // rootView is cast again for the root argument, and
                                                                                                                  // coordinator is that same reference.
                                                                                                                  return new RichEditorScreenBinding((CoordinatorLayout)rootView, titleView, enabledSwitch, iconView, nameInput, descriptionInput, visibleSwitch, editor, contentInput, countView, imageView, boldButton, italicButton, underlineButton, strikeButton, quoteButton, bulletButton, numberButton, linkButton, undoButton, redoButton, saveButton, cancelButton, resetButton, toolbarLayout, toolbarScroll, formLayout, coordinator, dividerView, progressBar, scrollView, includedBinding_, labelTitle, labelDescription, labelVisible, labelContent, labelLink, labelCount);
                                                                                                               }
                                                                                                            }
                                                                                                         }
                                                                                                      }
                                                                                                   }
                                                                                                }
                                                                                             }
                                                                                          }
                                                                                       }
                                                                                    }
                                                                                 }
                                                                              }
                                                                           }
                                                                        }
                                                                     }
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // id holds the ID of the innermost lookup that returned null. For example, if every view
      // through formLayout was found but dividerView was not, id holds the value set just before
      // the dividerView lookup, and its resource name goes into the message.
      missingId = rootView.getResources().getResourceName(id);
      // Throwing instead of returning null means callers never receive a partly filled binding.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
