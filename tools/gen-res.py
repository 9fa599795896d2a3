#!/usr/bin/env python3
"""Generates src/main/res and src/main/AndroidManifest.xml from the Java and Kotlin sources.

The first commit has no resources: this script scans src/main/java (and stubs/) for every resource
the code names (R.<type>.<name> of com.obdario.R and the other R packages that build.sh passes to
aapt with --extra-packages, kotlinx.android.synthetic imports, and resource ids written as numbers)
and writes plain resources for them:
- values/public.xml pins each numbered resource to the number the code uses, and the names with
  values in the first commit's R copies, kept in src/main/r-copies (com/obdario/R$id*.java, com/rensavio/ad/R$string.java and
  R$xml.java, com/rensavio/obdario/module/match/R$id.java, com/misalia/gamelibrary/R.java).
  A numbered resource without a name gets one from what the code does with it.
- layout/: one per layout, a vertical LinearLayout with the views its code looks up or binds, each
  of the class the code casts or assigns it to (a holder field's declared class, past same-named
  locals that are no view). Which code's lookups go to which layout:
  - a layout handed to another class's constructor (new RowAdapter(R.layout.row, list)) is that class's;
  - lookups through a variable that a layout was inflated into (row.findViewById) go to that layout only:
    the one last inflated into it where the variable is still in scope (inflate(layoutRes, ...) with a
    field layoutRes = R.layout.x counts), else every layout the file inflates into that name;
  - a file without a layout of its own looks its views up in its subclasses', superclass's or
    constructing files' layouts (findViewById(R.id.x) calls only, not ids it compares).
  Rules on top of the views:
  - (X.LayoutParams) v.getLayoutParams() / v.layoutParams as X.LayoutParams, and (X) v.getParent():
    v sits in a parent of class X (the root, or a wrapper around v, nested views too);
  - (X) getRootView() after setContentView: that layout's root is an X;
  - a view's class: a local still in scope where the view is assigned, else the field of that name
    (also in a multi-name declaration, or a superclass's field), past same-named locals elsewhere;
  - (X.LayoutParams) holder.getV().getLayoutParams(): the view that getter returns sits in an X;
  - a custom view that looks up, in its own content, the id it carries in its parent's layout is written
    there as <include layout="@layout/include_<view>" android:id=...> (include sets the id after its
    constructor ran), include_<view> holding the view as its root;
  - a layout of an AAR's layout name is written (and overrides the AAR's) when the app's code looks up
    ids that the AAR's lacks; it keeps the AAR's views;
  - a RecyclerView that no code using the layout gives a LayoutManager gets app:layoutManager
    (LinearLayoutManager);
  - an Activity's public method taking one View that no code calls (and its onClick(View)'s ids that
    no code wires) is named by android:onClick on the view it handles (by id, else by shared words,
    else a new view named after it).
  With --expect FILE it writes a TSV (layout, id, class, source file) of each lookup that a file of the
  build (pom.xml's <include>s and Kotlin <sourceDir>s) makes in a layout written here, for the layout
  test (a lookup that the code tests with instanceof first is left out; so are the rows of a file that
  wants a class unrelated to the one another file wants for the same layout and id, which the layout
  holds: printed as "conflict: ..."); every run prints the lookups
  that the written layouts miss or hold as another class ("expect: ...").
- values: ids, strings, colors, dimens, arrays, styles, attrs and declare-styleables; anim, raw, xml;
  drawables and mipmaps as small solid PNGs.
- AndroidManifest.xml: the application, the launcher and every Activity, Service, receiver and
  provider found in the sources or started by them.
Re-run it after classes change: python3 tools/gen-res.py (it rewrites src/main/res as a whole).
Resources that the AARs already define (target/aar/res, laid out by build.sh) are not written again.
"""
import collections
import glob
import os
import re
import shutil
import struct
import sys
import zlib
import hashlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC_DIRS = [os.path.join(ROOT, 'src/main/java'), os.path.join(ROOT, 'stubs')]
RES = os.path.join(ROOT, 'src/main/res')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
AAR_RES = os.path.join(ROOT, 'target/aar/res')
R_COPIES = {
    'com/obdario/R$id.java': 'id', 'com/obdario/R$id.2.java': 'id',
    'com/rensavio/ad/R$string.java': 'string', 'com/rensavio/ad/R$xml.java': 'xml',
    'com/rensavio/obdario/module/match/R$id.java': 'id', 'com/misalia/gamelibrary/R.java': None,
}
# Type byte of the numbers in the code (0x7fTT....), checked against their use.
TYPE_IDS = {0x01: 'anim', 0x03: 'array', 0x06: 'color', 0x07: 'dimen', 0x08: 'drawable', 0x09: 'id',
            0x0c: 'layout', 0x10: 'plurals', 0x11: 'raw', 0x12: 'string', 0x13: 'style', 0x15: 'xml'}
TYPE_BYTE = {v: k for k, v in TYPE_IDS.items()}
ANDROID_NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'
APP_NS = 'xmlns:app="http://schemas.android.com/apk/res-auto"'

# ---------------------------------------------------------------- sources

def strip_comments(text):
    """Blanks comments (keeping newlines); with blank_strings also string and char literal contents."""
    out = []
    pat = re.compile(r'//[^\n]*|/\*.*?\*/|"""(?:.|\n)*?"""|"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])*\'', re.S)
    pos = 0
    strings_blank = []
    for m in pat.finditer(text):
        out.append(text[pos:m.start()])
        s = m.group(0)
        if s.startswith('//') or s.startswith('/*'):
            out.append(re.sub(r'[^\n]', ' ', s))
        else:
            out.append(s)
        pos = m.end()
    out.append(text[pos:])
    code = ''.join(out)
    blank = pat.sub(lambda m: re.sub(r'[^\n]', ' ', m.group(0)) if not m.group(0).startswith(('"', "'"))
                    else m.group(0)[0] + re.sub(r'[^\n]', ' ', m.group(0)[1:-1]) + m.group(0)[-1], text)
    return code, blank


class Source:
    def __init__(self, path, rel):
        self.path, self.rel = path, rel
        raw = open(path, encoding='utf-8', errors='replace').read()
        self.kotlin = path.endswith('.kt')
        self.code, self.blank = strip_comments(raw)
        m = re.search(r'^\s*package\s+([\w.]+)', self.code, re.M)
        self.package = m.group(1) if m else ''
        self.imports = {}
        self.wild = []
        for m in re.finditer(r'^\s*import\s+([\w.]+?)(\.\*)?\s*;?\s*$', self.code, re.M):
            if m.group(2):
                self.wild.append(m.group(1))
            else:
                self.imports[m.group(1).rsplit('.', 1)[-1]] = m.group(1)
        self.cls = os.path.basename(path).split('.')[0]


def load_sources():
    srcs = []
    for d in SRC_DIRS:
        for root, _, files in os.walk(d):
            for f in files:
                if f.endswith(('.java', '.kt')):
                    p = os.path.join(root, f)
                    rel = os.path.relpath(p, os.path.join(ROOT, 'src/main/java'))
                    if rel in R_COPIES:
                        continue
                    srcs.append(Source(p, rel))
    return srcs


def read_r_copies():
    known = collections.defaultdict(dict)  # type -> name -> value
    for rel, typ in R_COPIES.items():
        p = os.path.join(ROOT, 'src/main/r-copies', rel)
        cur = typ
        for line in open(p, encoding='utf-8'):
            m = re.search(r'static final class (\w+)', line)
            if m:
                cur = m.group(1)
            m = re.search(r'static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
            if m and cur:
                known[cur][m.group(1)] = int(m.group(2), 0)
    return known


def aar_names():
    """type -> names that the AARs' res folders define (those are not written again)."""
    names = collections.defaultdict(set)
    for d in glob.glob(os.path.join(AAR_RES, '*')):
        for sub in glob.glob(os.path.join(d, '*')):
            t = os.path.basename(sub).split('-')[0]
            if t == 'values':
                for f in glob.glob(os.path.join(sub, '*.xml')):
                    txt = open(f, encoding='utf-8', errors='replace').read()
                    for m in re.finditer(r'<(\w[\w-]*)\s[^>]*?name="([^"]+)"(?:[^>]*?type="(\w+)")?', txt):
                        tag, name, typ = m.group(1), m.group(2), m.group(3)
                        if tag == 'item' and typ:
                            tag = typ
                        tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(tag, tag)
                        if name.startswith('android:'):
                            continue
                        names[tag].add(name.replace('.', '_'))
            else:
                for f in os.listdir(sub):
                    names[t].add(f.split('.')[0])
                if t == 'layout':
                    for f in glob.glob(os.path.join(sub, '*.xml')):
                        for m in re.finditer(r'@\+id/(\w+)', open(f, encoding='utf-8', errors='replace').read()):
                            names['id'].add(m.group(1))
    return names

# ---------------------------------------------------------------- names

def snake(s):
    s = re.sub(r'([a-z0-9])([A-Z])', r'\1_\2', s)
    s = re.sub(r'([A-Z]+)([A-Z][a-z])', r'\1_\2', s)
    s = re.sub(r'\W+', '_', s).strip('_').lower()
    s = re.sub(r'_+', '_', s)
    if not s or s[0].isdigit():
        s = 'r_' + s
    return s


def enclosing_call(text, pos):
    """(method, receiver, arg_index, call_start) of the call whose argument list holds pos."""
    depth = 0
    arg = 0
    i = pos - 1
    while i >= 0 and pos - i < 600:
        c = text[i]
        if c in ')]}':
            depth += 1
        elif c in '([{':
            if depth == 0:
                if c != '(':
                    return None
                j = i - 1
                while j >= 0 and text[j] in ' \t':
                    j -= 1
                if j >= 0 and text[j] == '>':
                    # a Kotlin generic call: findViewById<TextView>( is a call of findViewById
                    g = re.search(r'<[\w.<>?, ]*$', text[max(0, j - 120):j])
                    if g:
                        j = max(0, j - 120) + g.start() - 1
                        while j >= 0 and text[j] in ' \t':
                            j -= 1
                k = j
                while k >= 0 and (text[k].isalnum() or text[k] in '_$'):
                    k -= 1
                meth = text[k + 1:j + 1]
                # Kotlin/Java generic call: findViewById<TextView>(  or helper.<T>getView(
                recv = ''
                r = k
                while r >= 0 and text[r] in ' \t\r\n':
                    r -= 1
                if r >= 0 and text[r] == '.':
                    r2 = r - 1
                    while r2 >= 0 and text[r2] in ' \t\r\n?!':
                        r2 -= 1
                    if r2 >= 0 and text[r2] == ')':
                        recv = '()'
                    else:
                        e = r2
                        while r2 >= 0 and (text[r2].isalnum() or text[r2] in '_$'):
                            r2 -= 1
                        recv = text[r2 + 1:e + 1]
                return meth, recv, arg, k + 1
            depth -= 1
        elif c == ',' and depth == 0:
            arg += 1
        elif c == ';' and depth == 0:
            return None
        i -= 1
    return None


GENERIC_CALLS = {'getColor', 'getDrawable', 'getString', 'getResources', 'getDimension', 'valueOf',
                 'getDimensionPixelSize', 'getDimensionPixelOffset', 'getText', 'getContext', 'getActivity',
                 'getColorStateList', 'get', 'compatColor', 'getStringArray', 'getAppColor', 'getAppString', 'if',
                 'loadAnimation', 'openRawResource', 'getIdentifier', 'intValue', 'parse', 'put', 'add'}
DULL_RECV = {'', '()', 'this', 'holder', 'helper', 'view', 'v', 'context', 'mContext', 'ctx', 'itemView',
             'convertView', 'baseViewHolder', 'viewHolder', 'activity', 'getResources', 'resources', 'res',
             'r', 'it', 'super', 'mActivity', 'rootView', 'mRootView', 'contentView', 'root', 'dialog', 'window',
             'getWindow', 'inflater', 'layoutInflater', 'LayoutInflater', 'View', 'mView', 'ContextCompat',
             'AppCompatResources', 'getContext', 'ApplicationBase', 'instance', 'ctx', 'mInflater'}


def assigned_var(text, pos):
    """Name of the variable a statement assigns around pos (x = ...pos...)."""
    start = max(text.rfind(';', 0, pos), text.rfind('{', 0, pos), text.rfind('}', 0, pos), text.rfind('\n\n', 0, pos))
    stmt = text[start + 1:pos]
    m = re.search(r'(?:\bthis\.|\b)(\w+)(?:\s*:\s*[\w.<>?]+)?\s*=(?!=)[^=]*$', stmt)
    if m and m.group(1) not in ('val', 'var', 'int', 'final'):
        return m.group(1)
    return None


def context_name(src, text, pos, typ, argidx_hint=True):
    cls = snake(src.cls)
    call = enclosing_call(text, pos)
    meth, recv, arg = (call[0], call[1], call[2]) if call else ('', '', 0)
    outer = call
    # climb past generic calls (getResources().getColor(x) inside tv.setTextColor(...))
    hops = 0
    while outer and outer[0] in GENERIC_CALLS and hops < 3:
        nxt = enclosing_call(text, outer[3])
        if not nxt:
            break
        outer = nxt
        hops += 1
    ometh, orecv = (outer[0], outer[1]) if outer else ('', '')
    var = assigned_var(text, pos)
    if typ == 'id':
        if var and meth in ('findViewById', 'getView', 'findView', 'bindView', 'find', '$'):
            return snake(var)
        if re.search(r'(?:\bcase|==|!=)\s*$', text[max(0, pos - 20):pos]) or meth in ('if', 'equals', ''):
            # a click switch or comparison: name it after what the branch does
            body = text[pos:pos + 400]
            m0 = re.match(r'[^:{;]*?(?:->|:|\{|\))', body)
            body = body[m0.end() if m0 else 0:]
            body = re.split(r'\bcase\b|\bbreak\b|\}', body)[0]
            for call in re.findall(r'(\w+)\s*\(', body):
                if call not in BRANCH_SKIP and not call[0].isupper():
                    return cls + '_' + snake(call)
            return cls + '_clicked'
        if meth and meth not in ('findViewById', 'getView'):
            return cls + '_' + snake(meth.replace('set', '', 1) or meth)
        return cls + '_view'
    if typ == 'layout':
        return cls if not src.cls.startswith(('Item', 'item')) else cls
    base_recv = orecv if orecv not in DULL_RECV else (recv if recv not in DULL_RECV else '')
    if ometh in GENERIC_CALLS:
        ometh = ''
    if typ == 'drawable':
        what = {'setImageResource': 'image', 'setBackgroundResource': 'bg', 'setBackground': 'bg',
                'setImageDrawable': 'image', 'setCompoundDrawablesWithIntrinsicBounds': 'icon'}.get(ometh or meth)
        parts = [base_recv and snake(base_recv) or cls, what or (ometh and snake(ometh)) or (var and snake(var)) or 'drawable']
        return '_'.join(parts)
    if typ == 'color':
        what = {'setTextColor': 'text_color', 'setBackgroundColor': 'bg_color', 'setStatusBarColor': 'status_bar',
                'ForegroundColorSpan': 'span_color'}.get(ometh, ometh and snake(ometh) or 'color')
        return '_'.join([base_recv and snake(base_recv) or cls, what])
    if typ == 'anim':
        if ometh == 'overridePendingTransition' or meth == 'overridePendingTransition':
            return cls + ('_enter' if arg == 0 else '_exit')
        if ometh == 'setCustomAnimations' or meth == 'setCustomAnimations':
            return cls + '_' + ['enter', 'exit', 'pop_enter', 'pop_exit'][min(arg, 3)]
        return cls + '_anim'
    if typ == 'style':
        what = {'setWindowAnimations': 'window_anim', 'setAnimationStyle': 'popup_anim', 'setTheme': 'theme',
                'setStyle': 'dialog_theme', 'super': 'dialog_theme', 'Dialog': 'dialog_theme',
                'TextAppearanceSpan': 'text_appearance'}.get(meth, 'style')
        return cls + '_' + what
    if typ in ('string', 'plurals'):
        return cls + '_' + (var and snake(var) or (ometh and snake(ometh)) or 'text')
    if typ == 'raw':
        what = ('sound' if re.search(r'play|ring|sound|Uri', meth + ometh, re.I) else
                'title' if meth.endswith('Item') and arg == 1 else 'raw')
        return cls + '_' + what
    if typ == 'dimen':
        return cls + '_' + (var and snake(var) or 'size')
    if typ == 'array':
        return (var and snake(var)) or cls + '_array'
    return cls + '_' + typ


def valid_name(n):
    return re.sub(r'[^\w]', '_', n)

# ---------------------------------------------------------------- view types

def android_classes():
    """Simple names of android.widget/view/webkit classes (LayoutInflater finds them without a package)."""
    import zipfile
    out = set(HIER)
    jars = sorted(glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/android-all/*/android-all-*.jar')))
    if jars:
        with zipfile.ZipFile(jars[-1]) as z:
            for n in z.namelist():
                m = re.match(r'android/(widget|view|webkit)/([A-Za-z]+)\.class$', n)
                if m:
                    out.add(m.group(2))
                    ANDROID_PKG[m.group(2)] = 'android.' + m.group(1)
    return out


def full_class(cls):
    """Fully qualified (binary) name of a class as the layouts write it: android.widget.TextView for TextView."""
    if '.' in cls:
        return cls
    if cls in ANDROID_PKG:
        return ANDROID_PKG[cls] + '.' + cls
    if cls in ANDROIDX_FULL:
        return ANDROIDX_FULL[cls]
    return ('android.view.' if cls in ('View', 'ViewGroup', 'ViewStub', 'SurfaceView', 'TextureView')
            else 'android.webkit.' if cls == 'WebView' else 'android.widget.') + cls


ANDROID_PKG = {}
ANDROIDX_FULL = {'RecyclerView': 'androidx.recyclerview.widget.RecyclerView', 'CardView': 'androidx.cardview.widget.CardView',
                 'ViewPager': 'androidx.viewpager.widget.ViewPager', 'NestedScrollView': 'androidx.core.widget.NestedScrollView',
                 'ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout'}


HIER = {
    'TextView': 'View', 'Button': 'TextView', 'EditText': 'TextView', 'CompoundButton': 'Button',
    'CheckBox': 'CompoundButton', 'RadioButton': 'CompoundButton', 'Switch': 'CompoundButton',
    'ToggleButton': 'CompoundButton', 'CheckedTextView': 'TextView', 'Chronometer': 'TextView',
    'AutoCompleteTextView': 'EditText', 'ImageView': 'View', 'ImageButton': 'ImageView',
    'ProgressBar': 'View', 'AbsSeekBar': 'ProgressBar', 'SeekBar': 'AbsSeekBar', 'RatingBar': 'AbsSeekBar',
    'ViewGroup': 'View', 'LinearLayout': 'ViewGroup', 'RelativeLayout': 'ViewGroup', 'FrameLayout': 'ViewGroup',
    'ScrollView': 'FrameLayout', 'HorizontalScrollView': 'FrameLayout', 'AdapterView': 'ViewGroup',
    'AbsListView': 'AdapterView', 'ListView': 'AbsListView', 'GridView': 'AbsListView',
    'ExpandableListView': 'ListView', 'RadioGroup': 'LinearLayout', 'TableLayout': 'LinearLayout',
    'TableRow': 'LinearLayout', 'AbsoluteLayout': 'ViewGroup', 'WebView': 'AbsoluteLayout',
    'ViewAnimator': 'FrameLayout', 'ViewFlipper': 'ViewAnimator', 'ViewSwitcher': 'ViewAnimator',
    'TextSwitcher': 'ViewSwitcher', 'ImageSwitcher': 'ViewSwitcher', 'AbsSpinner': 'AdapterView',
    'Spinner': 'AbsSpinner', 'SurfaceView': 'View', 'TextureView': 'View', 'VideoView': 'SurfaceView',
    'ViewStub': 'View', 'Space': 'View', 'GridLayout': 'ViewGroup', 'NumberPicker': 'LinearLayout',
    'CardView': 'FrameLayout', 'RecyclerView': 'ViewGroup', 'ConstraintLayout': 'ViewGroup',
    'AppCompatTextView': 'TextView', 'AppCompatImageView': 'ImageView', 'AppCompatButton': 'Button',
    'AppCompatEditText': 'EditText', 'AppCompatCheckBox': 'CheckBox', 'NestedScrollView': 'FrameLayout',
    'ViewPager': 'ViewGroup', 'ViewPager2': 'ViewGroup', 'TabLayout': 'HorizontalScrollView',
    'SwipeRefreshLayout': 'ViewGroup', 'CoordinatorLayout': 'ViewGroup', 'AppBarLayout': 'LinearLayout',
    'Toolbar': 'ViewGroup', 'CollapsingToolbarLayout': 'FrameLayout', 'DrawerLayout': 'ViewGroup',
    'FloatingActionButton': 'ImageButton', 'SwitchCompat': 'CompoundButton', 'MediaRouteButton': 'View',
    'ShapeableImageView': 'AppCompatImageView', 'MaterialButton': 'AppCompatButton',
    'SimpleDraweeView': 'ImageView', 'CircleImageView': 'ImageView', 'SVGAImageView': 'ImageView',
    'LottieAnimationView': 'ImageView', 'SmartRefreshLayout': 'ViewGroup', 'GifImageView': 'ImageView',
    'MagicIndicator': 'FrameLayout', 'Banner': 'FrameLayout', 'PhotoView': 'ImageView',
}
ABSTRACT_MAP = {'ViewGroup': 'FrameLayout', 'AbsListView': 'ListView', 'AdapterView': 'ListView',
                'CompoundButton': 'CheckBox', 'AbsSeekBar': 'SeekBar', 'AbsSpinner': 'Spinner',
                'ViewAnimator': 'ViewFlipper', 'Checkable': 'CheckBox', 'AbsoluteLayout': 'FrameLayout'}
# androidx / material classes by simple name, for imports from the old support library
SUPPORT_MAP = {'android.support.v7.widget.RecyclerView': 'androidx.recyclerview.widget.RecyclerView',
               'android.support.v4.view.ViewPager': 'androidx.viewpager.widget.ViewPager',
               'android.support.v7.widget.CardView': 'androidx.cardview.widget.CardView',
               'android.support.v4.widget.NestedScrollView': 'androidx.core.widget.NestedScrollView',
               'android.support.constraint.ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout',
               'android.support.design.widget.TabLayout': 'com.google.android.material.tabs.TabLayout',
               'android.support.v4.widget.SwipeRefreshLayout': 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout'}
VIEW_SETTERS = {'setText': 'TextView', 'setTextColor': 'TextView', 'setTypeface': 'TextView', 'linkify': 'TextView',
                'setImageResource': 'ImageView', 'setImageBitmap': 'ImageView', 'setImageDrawable': 'ImageView',
                'setChecked': 'CompoundButton', 'setProgress': 'ProgressBar', 'setMax': 'ProgressBar',
                'setRating': 'RatingBar', 'setTextSize': 'TextView', 'setHint': 'TextView'}
class LookupNames(set):
    """The names of the methods that look a view up by id: these, and any findXxxById."""
    def __contains__(self, name):
        return set.__contains__(self, name) or bool(re.match(r'find(?!Fragment)\w*ById\w*$', name or ''))


LOOKUPS = LookupNames({'findViewById', 'getView', 'findView', 'requireViewById', 'bindView', 'getViewOrNull', '$', 'find',
                       'getViewById', 'findViewCached'})


class Types:
    """Simple-name class hierarchy from the sources plus the table above."""
    def __init__(self, srcs, android_views):
        self.android = android_views
        self.parent = dict(HIER)
        self.full = {}  # full name -> parent simple
        self.where = collections.defaultdict(set)  # simple -> full names in tree
        self.abstract = set()
        for s in srcs:
            for m in re.finditer(r'\b(abstract\s+)?(?:open\s+|public\s+|final\s+|private\s+|static\s+|internal\s+)*'
                                 r'(class|interface)\s+(\w+)(?:<[^{]*?>)?\s*(?:\([^{]*?\))?\s*(?:extends|:)\s*([\w.]+)',
                                 s.code):
                name, par = m.group(3), m.group(4).rsplit('.', 1)[-1]
                self.parent.setdefault(name, par)
                if m.group(1) or m.group(2) == 'interface':
                    self.abstract.add(s.package + '.' + name)
            for m in re.finditer(r'\b(?:class|interface|object)\s+(\w+)', s.code):
                self.where[m.group(1)].add(s.package + '.' + m.group(1))

    def ancestors(self, t):
        out = []
        seen = set()
        while t in self.parent and t not in seen:
            seen.add(t)
            t = self.parent[t]
            out.append(t)
        return out

    def is_sub(self, a, b):
        return b in self.ancestors(a)

    def is_view(self, t):
        return t == 'View' or 'View' in self.ancestors(t) or t in self.android


def pick_type(counter, types):
    ts = [t for t in counter if t]
    if not ts:
        return 'View'
    cand = [t for t in ts if not any(o != t and types.is_sub(o.rsplit('.', 1)[-1], t.rsplit('.', 1)[-1]) for o in ts)]
    simple = [t for t in cand if '.' not in t and t != 'View']
    custom = [t for t in cand if '.' in t]
    if simple and custom and any(types.is_view(t) or True for t in custom) and len(simple) == 1 and simple[0] in (
            'TextView', 'ImageView', 'ViewPager', 'FrameLayout', 'LinearLayout', 'RelativeLayout'):
        cand = custom  # a custom view of the family the code also looks up by its framework class
    cand.sort(key=lambda t: (-(t != 'View'), -counter[t], t))
    return cand[0]


def resolve_class(src, name, types, abstract_ok=False):
    """Full class name for XML (simple name for android.widget/view/webkit classes); with abstract_ok an
    abstract class (ViewGroup) stays itself instead of the class that the layouts write for it."""
    name = name.strip().rstrip('?')
    name = re.sub(r'<.*', '', name)
    first = name.split('.')[0]
    rest = name.split('.')[1:]
    if name in ABSTRACT_MAP:
        return name if abstract_ok else ABSTRACT_MAP[name]
    if re.match(r'^(android|androidx|com|org|net|io|cn|tech|me|de|jp|pl|in)\.', name):
        full = name
    elif first in src.imports:
        full = src.imports[first] + ('$' + '$'.join(rest) if rest else '')
    elif not rest and name in types.android and not any(w + '.' + name in [x for x in types.where.get(name, ())] for w in src.wild + [src.package]):
        return name
    else:
        full = None
        for pkg in [src.package] + src.wild:
            if pkg + '.' + first in types.where.get(first, ()):
                full = pkg + '.' + first + ('$' + '$'.join(rest) if rest else '')
                break
        if not full and first in types.android:
            return name
        if not full:
            full = (src.package + '.' if src.package else '') + name.replace('.', '$')
    full = SUPPORT_MAP.get(full, full)
    if full.startswith(('android.widget.', 'android.view.', 'android.webkit.')) and full.count('.') == 2:
        simple = full.rsplit('.', 1)[-1]
        return simple if abstract_ok else ABSTRACT_MAP.get(simple, simple)
    return full


def view_type_at(src, text, pos, types):
    """Simple class name the code expects for the view id at pos, or None."""
    t = view_type_at_(src, text, pos, types)
    if t and (t.rsplit('.', 1)[-1] in NOT_VIEWS or 'LayoutParams' in t or t.startswith(('Gravity', 'java.'))):
        return 'View'
    return t


def view_type_at_(src, text, pos, types):
    call = enclosing_call(text, pos)
    if not call:
        t = simple_adapter_target(text, pos) or switch_case_cast(text, pos)
        if t:
            return t
        m = re.search(r'@BindView\(\s*$', text[max(0, pos - 30):pos])
        if m:
            m2 = re.match(r'[^)]*\)\s*(?:@\w+\s*)*(?:(?:public|private|protected|lateinit|internal|var|val)\s+)*'
                          r'(?:(\w+)\s*:\s*([\w.]+)|([\w.]+)(?:<[^>]*>)?\s+\w+)', text[pos:pos + 200])
            if m2:
                return m2.group(2) or m2.group(3)
        return None
    meth, recv, arg, start = call
    after = text[pos + re.match(r'[\w.]*', text[pos:]).end():pos + 200]
    if ((meth in ('add', 'replace') and arg == 0 and re.match(r'\s*,', after)) or (meth, arg) in CONTAINER_PARAMS) \
            and re.match(r'\s*[,)]', after):
        # a FragmentTransaction's add/replace(containerViewId, fragment), or a method that hands its
        # parameter on to one: the fragment's container, a ViewGroup
        CONTAINER_POS.add((src.path, pos))
        return 'ViewGroup'
    if meth in LOOKUPS and arg == 0:
        # generic call: findViewById<T>( / .<T>getView(
        m = re.search(r'<\s*([\w.]+)\s*>\s*\($', text[start:text.find('(', start) + 1])
        if m:
            return m.group(1)
        m = re.search(r'\.\s*<\s*([\w.]+)\s*>\s*$', text[max(0, start - 60):start])
        if m:
            return m.group(1)
        # after the call: ) as T
        close = find_close(text, text.find('(', start))
        if close > 0 and re.match(r'\s*[?!]*\.', text[close + 1:close + 10]):
            return 'View'  # findViewById(id).getLayoutParams() and such: a cast there is not the view's
        if close > 0:
            m = re.match(r'\s*\)?\s*as\??\s+([\w.]+)', text[close + 1:close + 80])
            if m:
                return m.group(1)
        pre = text[max(0, start - 300):start]
        m = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*\(?\s*(?:[\w$]+(?:\([^()]*\))?\s*[.?!]+\s*)*$', pre)
        if m:
            return m.group(1)
        # declaration or assignment
        m = re.search(r'(?:\b([A-Z][\w.]*)(?:<[^;=]*>)?\s+)?(?:this\.)?(\w+)(?:\s*:\s*([\w.]+)\??)?\s*=\s*'
                      r'(?:[\w$@]+(?:\([^()]*\))?\s*[.?!]+\s*)*$', pre)
        if m:
            if m.group(1) and m.group(1) not in ('final', 'View'):
                return m.group(1)
            if m.group(3):
                return m.group(3)
            var = m.group(2)
            if var not in ('val', 'var'):
                return declared_type(src, var, pos) or (m.group(1) or None)
        return handed_view_type(src, text, start, pos) or 'View'
    if meth in VIEW_SETTERS and arg == 0 and (recv not in ('', '()') or (recv == '()' and re.match(r'\s*,', after))):
        return VIEW_SETTERS[meth]  # holder.setText(R.id.x, text), also chained: .setText(R.id.a, a).setText(R.id.b, b)
    if meth in VIEW_SETTERS and arg == 0 and recv == '' and src.path.endswith('.kt') and in_with_block(text, start):
        return VIEW_SETTERS[meth]  # with(helper) { setText(R.id.x, text) }: the holder's
    if meth in ('setGone', 'setVisible', 'addOnClickListener', 'setBackgroundRes', 'setBackgroundColor',
                'setOnClickListener', 'addChildClickViewIds', 'setEnabled', 'setAlpha', 'setTag', 'getTag',
                'setInvisible', 'setVisibility', 'addOnLongClickListener', 'OnClick') and arg == 0:
        return 'View'
    return None


def in_with_block(text, pos):
    """Whether pos lies in a Kotlin with(x) { ... } block."""
    depth = 0
    for i in range(pos - 1, max(0, pos - 30000) - 1, -1):
        ch = text[i]
        if ch == '}':
            depth += 1
        elif ch == '{':
            if depth == 0:
                if re.search(r'\bwith\s*\(\s*[\w.]+\s*\)\s*$', text[max(0, i - 80):i]):
                    return True
            else:
                depth -= 1
    return False


def switch_case_cast(text, pos):
    """The class that a `case R.id.x:` of a switch (v.getId()) casts v to: (CheckBox) v."""
    if not re.search(r'\bcase\s+$', text[max(0, pos - 20):pos]):
        return None
    sw = None
    base = max(0, pos - 20000)
    # the innermost switch whose block holds pos (a long bindView's switch reaches far)
    for cand in reversed(list(re.finditer(r'\bswitch\s*\(\s*(\w+)\s*\.\s*getId\(\s*\)\s*\)\s*\{', text[base:pos]))):
        depth = 0
        for ch in text[base + cand.end():pos]:
            depth += (ch == '{') - (ch == '}')
            if depth < 0:
                break
        if depth >= 0:
            sw = cand
            break
    if not sw:
        return None
    body = text[pos:pos + 1500]
    end = re.search(r'\b(?:case|default)\b|\}\s*\}', body[body.find(':') + 1:])
    body = body[:body.find(':') + 1 + (end.start() if end else len(body))]
    m = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*' + re.escape(sw.group(1)) + r'\b(?!\s*\.)', body)
    return m.group(1) if m else None


def simple_adapter_target(text, pos):
    """The class that SimpleAdapter binds the id at pos to, when pos is in the int[] of view ids (`to`) that
    a SimpleAdapter of the file gets: an ImageView for a key whose data is a drawable, a TextView for
    text, None for data that the file's ViewBinder handles (a Boolean)."""
    pre = text[max(0, pos - 300):pos]
    m = re.search(r'(?:(\w+)\s*=\s*)?(?:new\s+int\s*\[\s*\]\s*)?\{([^{}]*)$', pre)
    if not m or not re.search(r'int\s*\[\s*\]', pre[max(0, m.start() - 40):m.end()]):
        return None
    idx = m.group(2).count(',')
    for c in re.finditer(r'\bSimpleAdapter\s*\(', text):
        close = find_close(text, c.end() - 1)
        args = [a.strip() for a in re.split(r',(?![^(){}]*[)}])', text[c.end():close])] if close > 0 else []
        if len(args) != 5 or not (args[4] == m.group(1) or (not m.group(1) and c.start() < pos < close)):
            continue
        keys = args[3]
        km = re.search(r'\{([^{}]*)\}', keys) or re.search(r'\b' + re.escape(keys) + r'\s*=\s*(?:new\s+String\s*\[\s*\]\s*)?\{([^{}]*)\}', text)
        if not km:
            return 'TextView'
        key_list = [k.strip() for k in km.group(1).split(',')]
        if idx >= len(key_list):
            return 'TextView'
        key = key_list[idx]
        for v in re.finditer(r'\.put\(\s*(?:' + re.escape(key) + r'|' + re.escape(keys) + r'\s*\[\s*' + str(idx) + r'\s*\])\s*,\s*([^;]*)\)\s*;', text):
            val = v.group(1)
            arr = re.match(r'(\w+)\s*\[', val)
            init = re.search(r'\b' + re.escape(arr.group(1)) + r'\s*=\s*[^;]*', text) if arr else None
            if re.search(r'R\.(?:drawable|mipmap)|[Ii]con|Bitmap|Drawable', val + (init.group(0) if init else '')):
                return 'ImageView'
            if re.match(r'(?:true|false)\b', val):
                return None
        return 'TextView'
    # an int[] of ids handed to a class that casts the views it looks up by them: (TextView) row.findViewById(ids[0])
    if m.group(1):
        for c in re.finditer(r'\bnew\s+(\w+)\s*\(', text):
            close = find_close(text, c.end() - 1)
            args = [a.strip() for a in re.split(r',(?![^(){}]*[)}])', text[c.end():close])] if close > 0 else []
            if m.group(1) not in args:
                continue
            a = args.index(m.group(1))
            owner = SOURCES_BY_CLASS.get(c.group(1))
            body = text if re.search(r'\bclass\s+' + c.group(1) + r'\b', text) else (owner.blank if owner else '')
            k = re.search(r'\b' + c.group(1) + r'\s*\(([^()]*)\)\s*\{', body)
            if not k:
                continue
            params = [q.strip().split()[-1] for q in k.group(1).split(',') if q.strip()]
            if a >= len(params):
                continue
            f = re.search(r'(?:this\.)?(\w+)\s*=\s*' + re.escape(params[a]) + r'\s*;', body[k.end():])
            field = f.group(1) if f else params[a]
            for g in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.]*findViewById\(\s*' + re.escape(field) + r'\s*\[\s*(\d+)\s*\]\s*\)', body):
                if int(g.group(2)) == idx:
                    return g.group(1)
    return None


CONTAINER_PARAMS = set()  # (method, argument index) of the methods that hand an int parameter to add/replace


def find_container_params(srcs):
    """(method, index) of each method whose int parameter goes to a FragmentTransaction's add/replace as
    the container id (addFragment(fragment, R.id.x) -> ft.add(containerViewId, fragment)), and of the
    methods that hand their parameter on to such a method."""
    decl = re.compile(r'\b(?:fun\s+)?(\w+)\s*\(([^()]*)\)\s*(?::\s*[\w.<>?]+\s*)?(?:throws[\w\s,.]+)?(?=\{)')
    for _ in range(3):
        grown = False
        for s in srcs:
            for m in decl.finditer(s.blank):
                if m.group(1) in ('if', 'for', 'while', 'switch', 'catch', 'synchronized', 'when'):
                    continue
                params = [p.strip() for p in m.group(2).split(',') if p.strip()]
                names = []
                for p in params:
                    k = re.match(r'(\w+)\s*:\s*Int\b', p)
                    j = re.search(r'\bint\s+(\w+)$', p)
                    names.append(k.group(1) if k else j.group(1) if j else None)
                if not any(names):
                    continue
                body = method_body(s.blank, m.end())
                for idx, n in enumerate(names):
                    if not n or (m.group(1), idx) in CONTAINER_PARAMS:
                        continue
                    hit = re.search(r'(?:[Tt]ransaction\(\s*\)|\b\w*(?:[Tt]ransaction|ft|Ft)\b)\s*\.\s*(?:add|replace)\s*\(\s*'
                                    + n + r'\s*,', body)
                    if not hit:
                        for c in re.finditer(r'(?<![\w.])(\w+)\s*\(', body):
                            close = find_close(body, c.end() - 1)
                            args = [a.strip() for a in re.split(r',(?![^()]*\))', body[c.end():close])] if close > 0 else []
                            if n in args and (c.group(1), args.index(n)) in CONTAINER_PARAMS:
                                hit = True
                                break
                    if hit:
                        CONTAINER_PARAMS.add((m.group(1), idx))
                        grown = True
        if not grown:
            break


def find_close(text, open_pos):
    depth = 0
    for i in range(open_pos, min(len(text), open_pos + 2000)):
        if text[i] == '(':
            depth += 1
        elif text[i] == ')':
            depth -= 1
            if depth == 0:
                return i
    return -1


def declared_type(src, var, pos=None):
    key = (src.path, var, pos)
    if key not in DECLARED:
        DECLARED[key] = declared_type_(src, var, pos)
        if DECLARED[key] is None:
            # a field that a superclass of the tree declares (protected SVGAImageView voiceAnimView)
            for a in (TYPES.ancestors(src.cls) if TYPES else ()):
                sup = SOURCES_BY_CLASS.get(a)
                if sup is not None and sup is not src:
                    t = declared_type_(sup, var, None, fields_only=True)
                    if t:
                        DECLARED[key] = resolve_class(sup, t, TYPES)
                        break
    return DECLARED[key]


DECLARED = {}
SOURCES_BY_CLASS = {}  # simple class name -> the Source that declares it (first found)


def not_a_view(t):
    """A class that the sources tell is no view: a value, a collection, or a class of the tree whose
    superclasses the tree holds all of, none of them a view (a List<X> pictures beside a holder's
    MultiImageView pictures)."""
    t = t.rsplit('.', 1)[-1]
    if t in NOT_VIEWS or t in COLLECTIONS:
        return True
    if TYPES is None or t not in TYPES.where or TYPES.is_view(t):
        return False
    chain = [t] + TYPES.ancestors(t)
    return chain[-1] in TYPES.where and chain[-1] not in TYPES.parent


def in_scope(text, decl, pos):
    """Whether a local declared at decl is still in scope at pos (no block closes below its depth)."""
    depth = 0
    for c in text[decl:pos]:
        if c == '{':
            depth += 1
        elif c == '}':
            depth -= 1
            if depth < 0:
                return False
    return True


def declared_type_(src, var, pos=None, fields_only=False):
    m = re.search(r'\b(?:val|var)\s+' + re.escape(var) + r'\s*:\s*([\w.]+)', src.code)
    if m:
        return m.group(1)
    # the declarations of that name, alone (TextView a;) or with others (private ImageView a, b, c;)
    decls = [(m.start(), m.group(1)) for m in re.finditer(
        r'\b([A-Z][\w.]*)(?:<[^;=(){}]*>)?\s+(?:\w+\s*(?:=[^;,(){}]*)?,\s*)*' + re.escape(var) + r'\s*[;=,)]', src.code)
        if m.group(1) not in ('return', 'final', 'static')]
    if not decls:
        return None
    # a local still in scope where the view is assigned, else the field (a class body's declaration),
    # else the first one whose class is a view
    fields = [(d, t) for d, t in decls if src.blank.count('{', 0, d) - src.blank.count('}', 0, d) <= 1]
    if fields_only:
        return fields[0][1] if fields else None
    if pos is not None:
        local = [t for d, t in decls if d < pos and (d, t) not in fields and in_scope(src.blank, d, pos)]
        if local:
            return local[-1]
        if fields:
            return fields[0][1]
    found = [t for d, t in decls]
    return next((t for t in found if not not_a_view(t)), found[0])

# ---------------------------------------------------------------- scanning

REF = re.compile(r'(?<![\w$])((?:[a-zA-Z_]\w*\.)*)R\s*\.\s*(anim|animator|array|attr|bool|color|dimen|drawable|font|id|integer|'
                 r'interpolator|layout|menu|mipmap|plurals|raw|string|style|styleable|transition|xml)\s*\.\s*(\w+)')
NUM = re.compile(r'(?<![\w.])(0[xX]7[fF][0-9a-fA-F]{6}|213[0-9]{7})(?![\w.])')


def scan(srcs, known):
    refs = collections.defaultdict(lambda: collections.defaultdict(list))  # type -> name -> [(src,pos)]
    nums = collections.defaultdict(list)  # value -> [(src,pos)]
    for s in srcs:
        s.refs = []  # (type, name, pos) in order
        for m in REF.finditer(s.blank):
            if m.group(1) in ('android.', 'com.android.internal.'):
                continue
            refs[m.group(2)][m.group(3)].append((s, m.start(3)))
            s.refs.append((m.group(2), m.group(3), m.start()))
        # a nested R class imported by itself (import com.obdario.R.id, then id.name)
        for typ in re.findall(r'^\s*import\s+com\.obdario\.R\.(styleable|id|layout|drawable|string|color)\s*;?\s*$', s.code, re.M):
            for m in re.finditer(r'(?<![\w.])' + typ + r'\.([A-Za-z_]\w*)\b(?!\s*\()', s.blank):
                refs[typ][m.group(1)].append((s, m.start(1)))
                s.refs.append((typ, m.group(1), m.start()))
        for m in NUM.finditer(s.blank):
            v = int(m.group(1), 0)
            t = (v >> 16) & 0xff
            if (v >> 24) != 0x7f or t not in TYPE_IDS or (v & 0xffff) > 0x3000:
                continue
            nums[v].append((s, m.start()))
            s.refs.append((TYPE_IDS[t], v, m.start()))
    return refs, nums


def main():
    srcs = load_sources()
    known = read_r_copies()
    aar = aar_names()
    refs, nums = scan(srcs, known)
    types = Types(srcs, android_classes())
    global TYPES
    TYPES = types
    find_container_params(srcs)
    for s in srcs:
        SOURCES_BY_FULL.setdefault(s.package + '.' + s.cls, s)
        for m in re.finditer(r'\b(\w+)\s*\(([^()]*)\)\s*(?:throws[\w\s,.]+)?\{', s.blank):
            params = [q.strip() for q in m.group(2).split(',') if q.strip()]
            for idx, q in enumerate(params):
                n = re.match(r'(?:final\s+)?(?:@\w+\s+)?([A-Z]\w*)\s+(\w+)$', q)
                n = (n.group(2), n.group(1)) if n else None
                if not n:
                    n = re.match(r'(\w+)\s*:\s*([A-Z]\w*)\??$', q)
                    n = (n.group(1), n.group(2)) if n else None
                if not n or not (n[1] == 'View' or types.is_view(n[1])):
                    continue
                n = re.match(r'(\w+)', n[0])
                body = method_body(s.blank, m.end() - 1)
                k = re.search(r'\(\s*(' + '|'.join(PARAMS_KINDS) + r')\.LayoutParams\s*\)\s*\(?\s*' + n.group(1) + r'\s*\.\s*getLayoutParams\(\)', body) \
                    or re.search(r'\b' + n.group(1) + r'\s*[?!]*\.\s*(?:layoutParams|getLayoutParams\(\))\s*\)?\s+as\??\s+\(?(' + '|'.join(PARAMS_KINDS) + r')\.LayoutParams', body)
                if k:
                    METHOD_PARAM_KINDS[(m.group(1), idx)] = PARAMS_KINDS[k.group(1)]
    for s in srcs:
        SOURCES_BY_CLASS.setdefault(s.cls, s)
    for s in srcs:
        for simple, full in s.imports.items():
            IMPORTS[simple][full] += 1
    names_extra = {('mipmap', 'ic_launcher'), ('string', 'app_name')}

    # ---- numbers -> names
    by_value = {}   # value -> (type, name)
    taken = collections.defaultdict(dict)  # type -> name -> value
    for typ, d in known.items():
        for name, v in sorted(d.items(), key=lambda kv: kv[1]):
            if v in by_value or name in taken[typ]:
                continue
            by_value[v] = (typ, name)
            taken[typ][name] = v
    # a screen's item-child click listener compares the view's id with numbers, while its adapter registers
    # the clicks by name and by number: the one number that the adapter does not register is the one
    # name that no number pins (CpQuestionAnswersActivity's 2131296467 is the adapter's btn_known)
    by_cls = {x.cls: x for x in srcs}
    for x in srcs:
        lm = re.search(r'\.\s*setOnItemChildClickListener\s*\(', x.blank)
        if not lm:
            continue
        compared = {int(n) for n in re.findall(r'getId\(\)\s*==\s*(21\d{8})\b|case\s+(21\d{8})\s*:', x.blank[lm.end():lm.end() + 3000])
                    for n in n if n}
        for a in set(re.findall(r'\bnew\s+(\w+Adapter)\s*\(', x.blank)):
            ad = by_cls.get(a)
            if ad is None:
                continue
            regs = re.findall(r'\b(?:addOnClickListener|addChildClickViewIds)\s*\(([^()]*)\)', ad.blank)
            reg_nums = {int(n) for r in regs for n in re.findall(r'\b(21\d{8})\b', r)}
            reg_names = {n for r in regs for n in re.findall(r'\bR\.id\.(\w+)', r)}
            free_nums = [v for v in compared - reg_nums if v not in by_value and v in nums]
            free_names = [n for n in reg_names if n not in taken['id']]
            if reg_nums & compared and len(free_nums) == 1 and len(free_names) == 1:
                by_value[free_nums[0]] = ('id', free_names[0])
                taken['id'][free_names[0]] = free_nums[0]
            # (narrow rule: the CP area) the reverse: the screen compares the view's id only with
            # names, its adapter registers the clicks only by number: those numbers are those names, in aapt's order
            # of names (the CP album timeline's hearts, 2131299004 and 2131299133, are CpAlbumTimeLineFragment's
            # iv_history_like and iv_like_icon; named after CpAlbumTimelineAdapter's locals, a tap on them sent no like)
            names = set(re.findall(r'getId\(\)\s*==\s*R\.id\.(\w+)', x.blank[lm.end():lm.end() + 3000]))
            if '/com/obdario/cp/' in x.path.replace(os.sep, '/') and not compared and not reg_names and names and len(names) == len(reg_nums) \
                    and not any(v in by_value for v in reg_nums) and not any(n in taken['id'] for n in names):
                for n, v in zip(sorted(names), sorted(reg_nums)):
                    by_value[v] = ('id', n)
                    taken['id'][n] = v
    for v in sorted(nums):
        if v in by_value:
            continue
        typ = TYPE_IDS[(v >> 16) & 0xff]
        votes = collections.Counter()
        for s, pos in nums[v]:
            cn = context_name(s, s.blank, pos, typ)
            # a variable's name tells more than the class name with what the code does
            votes[cn] += 0.5 if cn.endswith(('_clicked', '_view')) else (1 if cn.startswith(snake(s.cls)) else 3)
        base = valid_name(votes.most_common(1)[0][0])
        name = base
        n = 2
        while name in taken[typ] or (typ != 'id' and name in refs.get(typ, {})) or name in aar.get(typ, ()):
            name = '%s_%d' % (base, n)
            n += 1
        by_value[v] = (typ, name)
        taken[typ][name] = v
    for s in srcs:
        s.refs = [(t, by_value[n][1] if isinstance(n, int) else n, p) for t, n, p in s.refs]

    # ---- all names per type
    names = collections.defaultdict(set)
    for t, d in refs.items():
        names[t].update(d)
    for v, (t, n) in by_value.items():
        names[t].add(n)
        if TYPE_IDS.get((v >> 16) & 0xff) != t:
            print('warning: %s/%s = 0x%08x has the type byte of %s' % (t, n, v, TYPE_IDS.get((v >> 16) & 0xff)))
    for t, n in names_extra:
        names[t].add(n)
    uses = collections.defaultdict(list)  # (type,name) -> [(src,pos)]
    for s in srcs:
        for t, n, p in s.refs:
            uses[(t, n)].append((s, p))

    if os.path.isdir(RES):
        shutil.rmtree(RES)
    for d in ('values', 'layout', 'drawable', 'mipmap', 'anim', 'raw', 'xml'):
        os.makedirs(os.path.join(RES, d), exist_ok=True)

    report = collections.Counter()
    write_layouts(srcs, names, uses, aar, types, report)
    write_values(srcs, names, uses, aar, by_value, types, report)
    for s in srcs:
        ANIM_DRAWABLES.update(re.findall(r'\(\s*AnimationDrawable\s*\)[^;]{0,160}?R\.drawable\.(\w+)', s.blank))
    frame_loader_drawables(srcs, by_value)
    write_files(names, uses, aar, report)
    write_public(by_value, report)
    write_manifest(srcs, types, report)
    if '--synthetic' in sys.argv:
        write_synthetic(sys.argv[sys.argv.index('--synthetic') + 1], report)
    check_expects(types, aar, report, sys.argv[sys.argv.index('--expect') + 1] if '--expect' in sys.argv else None)
    for k in sorted(report):
        print('%-28s %d' % (k, report[k]))
    for line in UNPINNED:
        print('not pinned (type 0x01 is attr in aapt 1): ' + line)


# ---------------------------------------------------------------- layouts

def kotlin_synthetic(s):
    """layout -> {id: type} for kotlinx.android.synthetic imports."""
    out = {}
    layouts = re.findall(r'^\s*import\s+kotlinx\.android\.synthetic\.main\.(\w+)(?:\.view)?\.\*', s.code, re.M)
    if not layouts:
        return out
    declared = set(re.findall(r'\b(?:val|var|fun|class|object|interface)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)', s.code))
    declared |= set(re.findall(r'[(,]\s*(?:val\s+|var\s+)?(\w+)\s*:', s.code))
    declared |= set(re.findall(r'\{\s*(\w+)(?:\s*,\s*(\w+))?\s*->', s.code) and
                    [x for t in re.findall(r'\{\s*(\w+)(?:\s*,\s*(\w+))?\s*->', s.code) for x in t])
    declared |= set(s.imports)
    declared |= set(re.findall(r'\bfor\s*\(\s*(\w+)\s+in\b', s.code))
    # a name the code assigns is a property (its own or a superclass's), never a synthetic view
    declared |= set(re.findall(r'^\s*(\w+)\s*=(?!=)', s.code, re.M))
    ids = {}
    body = re.sub(r'^\s*(?:import|package)\s[^\n]*', '', s.blank, flags=re.M)
    for m in re.finditer(r'(?<![\w.$":])([a-z][A-Za-z0-9_]*)\s*(?=\??\.\w|!!\.)', body):
        name = m.group(1)
        if name in declared or name in KOTLIN_SKIP or name in ids:
            continue
        # a plain word (viewpager) counts only where the code uses it as a view
        if not ('_' in name or re.search(r'[a-z][A-Z]', name)) and not re.search(
                r'(?<![\w.])' + name + r'\s*\??\.\s*(?:adapter|currentItem|visibility|text|layoutParams|setOnClickListener|'
                r'setVisibility|setText|setImageResource|layoutManager|setAdapter|setCurrentItem)\b', body):
            continue
        ids[name] = synthetic_type(s.blank, name)
    # a snake_case view handed on as an argument only (helper.showFaceHtml(null, tv_guide, ...))
    for m in re.finditer(r'(?<=[(,])\s*([a-z][a-z0-9]*_[a-z0-9_]+)\s*(?=[,)])', body):
        name = m.group(1)
        if name not in declared and name not in KOTLIN_SKIP and name not in ids:
            ids[name] = synthetic_type(s.blank, name)
    # outer.inner chains (commonTitleView.iv_left): inner views of a view in the layout
    nested = {}
    for m in re.finditer(r'(?<![\w.$"])([a-z][A-Za-z0-9_]*)\s*[?!]*\.\s*([a-z]+_[a-z0-9_]+)\b(?!\s*\()', s.blank):
        if m.group(1) in ids and m.group(2) not in ids:
            nested[m.group(2)] = m.group(1)
    for name in list(ids):
        if ids[name] == 'View':
            ids[name] = name_type(s, name, bool(any(v == name for v in nested.values())))
        if '.' not in ids[name]:
            ids[name] = custom_view_type(s.blank, name) or param_view_type(s.blank, name) or ids[name]
    for inner, outer in nested.items():
        if '.' in ids[outer] and not ids[outer].startswith('androidx.'):
            continue  # a custom view that holds its own inner views
        ids[inner] = (synthetic_type(s.blank, inner) if synthetic_type(s.blank, inner) != 'View'
                      else name_type(s, inner, False), outer)
    for lay in layouts:
        out[lay] = ids
    return out


def name_type(s, name, has_children):
    """Class for a synthetic view the code uses only as a View: a class named like it, else its prefix."""
    cap = re.sub(r'^m(?=[A-Z])', '', name)
    cap = cap[:1].upper() + cap[1:]
    if cap in s.imports:
        return s.imports[cap]
    if cap in IMPORTS and '_' not in name:
        full = IMPORTS[cap].most_common(1)[0][0]
        if '.api.' not in full:
            return full
    same = [k for k in IMPORTS if k.lower() == cap.lower() and '_' not in name]
    if len(same) == 1 and '.api.' not in IMPORTS[same[0]].most_common(1)[0][0]:
        return IMPORTS[same[0]].most_common(1)[0][0]  # rensavioTabLayout -> RensaVioTabLayout
    for suffix, cls in (('Layout', 'LinearLayout'), ('ScrollView', 'androidx.core.widget.NestedScrollView'),
                        ('Pager', 'androidx.viewpager.widget.ViewPager'), ('WebView', 'WebView')):
        if cap.endswith(suffix) and cap + '' not in IMPORTS:
            return cls
    low = name.lower()
    for pre, cls in (('tv', 'TextView'), ('iv', 'ImageView'), ('ll', 'LinearLayout'), ('rl', 'RelativeLayout'),
                     ('fl', 'FrameLayout'), ('et', 'EditText'), ('cl', 'FrameLayout'), ('cb', 'CheckBox')):
        if low.startswith(pre + '_') or re.match(pre + '[A-Z]', name):
            return cls
    if re.search(r'(text|_tv|title)$', low):
        return 'TextView'
    if re.search(r'(icon|image|_iv|img|icon_view|image_view)$', low):
        return 'ImageView'
    if re.search(r'(_rv|recycler_view|recyclerview)$', low) or low.startswith('rv_'):
        return 'androidx.recyclerview.widget.RecyclerView'
    if re.search(r'(layout|container|box|root|bar|view_group|_ll|_rl)$', low) or has_children:
        return 'LinearLayout'
    return 'View'


# members of the platform's views: a call of one of them tells nothing of a custom view class
VIEW_MEMBERS = {'setVisibility', 'visibility', 'setOnClickListener', 'setOnLongClickListener', 'setOnTouchListener',
                'layoutParams', 'setLayoutParams', 'getLayoutParams', 'post', 'postDelayed', 'setBackgroundResource',
                'setBackgroundColor', 'setBackground', 'background', 'alpha', 'setAlpha', 'tag', 'setTag', 'getTag',
                'isShown', 'width', 'height', 'requestLayout', 'invalidate', 'setPadding', 'isEnabled', 'setEnabled',
                'isSelected', 'setSelected', 'startAnimation', 'clearAnimation', 'animate', 'context', 'getContext',
                'measuredWidth', 'measuredHeight', 'x', 'y', 'translationX', 'translationY', 'addView', 'removeAllViews',
                'removeView', 'childCount', 'getChildAt', 'text', 'setText', 'setTextColor', 'textSize', 'setTextSize',
                'setImageResource', 'setImageBitmap', 'setImageDrawable', 'top', 'left', 'bottom', 'right',
                'findViewById', 'performClick', 'viewTreeObserver', 'id', 'isClickable', 'setClickable', 'let', 'apply',
                'also', 'run', 'scaleX', 'scaleY', 'rotation', 'paddingLeft', 'paddingTop', 'paddingRight',
                'paddingBottom', 'hint', 'setHint', 'gravity', 'setGravity', 'isActivated', 'isVisible', 'postInvalidate',
                'getGlobalVisibleRect', 'getLocationOnScreen', 'getLocationInWindow', 'setOnCheckedChangeListener',
                'isChecked', 'setChecked', 'adapter', 'setAdapter', 'layoutManager', 'currentItem', 'setCurrentItem',
                'toString', 'equals', 'hashCode', 'javaClass', 'parent', 'rootView', 'minimumHeight', 'minimumWidth',
                'requestFocus', 'clearFocus', 'loadUrl', 'loadData', 'loadDataWithBaseURL', 'stopLoading', 'reload',
                'goBack', 'canGoBack', 'settings', 'destroy', 'onResume', 'onPause', 'bringToFront', 'scrollTo',
                'smoothScrollTo', 'scrollBy', 'setFocusable', 'isFocused', 'getHeight', 'getWidth', 'setOnScrollChangeListener'}
VIEW_CLASSES = None


def view_classes():
    """Simple method name -> the app's view classes (full names) that declare it, from the sources."""
    global VIEW_CLASSES
    if VIEW_CLASSES is None:
        VIEW_CLASSES = collections.defaultdict(set)
        for d in SRC_DIRS:
            for root, _, files in os.walk(d):
                for fn in files:
                    if not fn.endswith(('.java', '.kt')) or re.search(r'\.\d+\.java$', fn):
                        continue
                    text = open(os.path.join(root, fn), encoding='utf-8', errors='replace').read()
                    cls = fn.split('.')[0]
                    m = re.search(r'\bclass\s+' + cls + r'\b[^{]*?(?:extends\s+|:\s*)([\w.]+)', text)
                    if not m or not re.search(r'(View|Layout|Group|Button|Bar)$', m.group(1)):
                        continue
                    pkg = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
                    full = (pkg.group(1) + '.' if pkg else '') + cls
                    for meth in re.findall(r'(?:\bpublic\s+(?:final\s+|synchronized\s+)*[\w<>\[\],.? ]+?\s+|\bfun\s+)(\w+)\s*\(', text):
                        VIEW_CLASSES[meth].add(full)
    return VIEW_CLASSES


PARAMS = None


def param_view_type(text, name):
    """The view class of the app's or a stand-in's method parameter that view name is handed to,
    when every declaration of that method with that many parameters names the same one there:
    SvgaCacheManager.getInstance().loadSvgaUrl(this, url, iv_corner) -> RensaVioSVGAImageView."""
    global PARAMS
    if PARAMS is None:
        PARAMS = collections.defaultdict(set)  # (method, count, index) -> full type names
        for d in SRC_DIRS:
            for root, _, files in os.walk(d):
                for fn in files:
                    if not fn.endswith('.java') or re.search(r'\.\d+\.java$', fn):
                        continue
                    text2 = open(os.path.join(root, fn), encoding='utf-8', errors='replace').read()
                    imports = dict((m.rsplit('.', 1)[-1], m) for m in re.findall(r'^import\s+([\w.]+);', text2, re.M))
                    pkg = re.search(r'^\s*package\s+([\w.]+)', text2, re.M)
                    for m in re.finditer(r'\b(?:public|protected)\s+(?:static\s+|final\s+|synchronized\s+)*[\w<>\[\]., ?]+\s+(\w+)\s*\(([^()]*)\)', text2):
                        params = [p.strip() for p in re.sub(r'<[^<>]*>', '', m.group(2)).split(',') if p.strip()]
                        for i, p in enumerate(params):
                            t = re.sub(r'^(?:final\s+|@\w+\s+)*', '', p).split()[0] if p.split() else ''
                            if re.search(r'(View|Layout)$', t) and t not in ('View', 'ViewGroup'):
                                full = imports.get(t) or (t if '.' in t else None)
                                if full is None and os.path.exists(os.path.join(root, t + '.java')) and pkg:
                                    full = pkg.group(1) + '.' + t
                                PARAMS[(m.group(1), len(params), i)].add(full or t)
    found = set()
    places = [(text, name)]
    # view?.let { ... it ... } hands the view on as it (or as the lambda's named parameter)
    for m in re.finditer(r'(?<![\w.])' + re.escape(name) + r'\s*[?!]*\.\s*(?:let|also)\s*\{\s*(?:(\w+)\s*->)?', text):
        depth, i = 1, m.end()
        while i < len(text) and depth:
            depth += {'{': 1, '}': -1}.get(text[i], 0)
            i += 1
        places.append((text[m.end():i], m.group(1) or 'it'))
    for body, alias in places:
        for m in re.finditer(r'\b(\w+)\s*\(', body):
            close = find_close(body, m.end() - 1)
            if close < 0:
                continue
            args = [a.strip() for a in re.split(r',(?![^()]*\))', body[m.end():close])]
            if alias in args:
                found |= PARAMS.get((m.group(1), len(args), args.index(alias)), set())
    found = {t for t in found if '.' in t}
    return next(iter(found)) if len(found) == 1 else None


# The karma stone's carving page's names (SingleTextView) draw one row per letter, up to 5 and a "⋮", but measure
# as one line of text: the rows below the first fell on the next view. Written as high as its six rows of 11dp
# text (not in the stone's rows, whose height the stone's gallery sets).
VERTICAL_TEXTS = {('act_three_stone_submit', 'com.obdario.threestone.utils.SingleTextView'): '96dp'}
# The chat row's sent text (tv_text_message_right, which bindPlainText writes in, held as a TextView) is of the class of
# the received text (tv_message, a RensaVioEmojiTextView), which draws an emoji's code character as its picture: as a plain
# TextView the sender's own row drew the emoji as a box. (layout, id) -> the id whose class it takes.
SAME_CLASS_AS = {('item_chatting_row_layout', 'tv_text_message_right'): 'tv_message'}
HANDED_VIEW_FILES = ('com/obdario/threestone/view/ThreeStoneHomeActivity.java',)  # (see handed_view_type)
HANDED_POS = set()  # (Source path, pos) of the lookups handed_view_type typed: their class stays in their own layout
HANDED_IDS = set()  # (Source path, id) of those lookups


def handed_view_type(src, text, start, pos):
    """The view class of the method parameter that a lookup is handed to straight, when every
    declaration of that method with that many parameters names the same one there (the karma
    stone's pictures: displayWithPlaceholder(this, url, findViewById(2131304237), -1) -> ImageView).
    Only in the karma stone's page (HANDED_VIEW_FILES), and only for its own layout: the class is not
    what other layouts' views of the same id are written as (main_tab_activity shares one id)."""
    if not src.path.endswith(HANDED_VIEW_FILES):
        return None
    outer = enclosing_call(text, start)
    if not outer:
        return None
    meth, _, arg, ostart = outer
    open_pos = text.find('(', ostart)
    close = find_close(text, open_pos) if open_pos >= 0 else -1
    if close < 0:
        return None
    count, depth = 1, 0
    for ch in text[open_pos + 1:close]:
        depth += {'(': 1, '<': 0, ')': -1}.get(ch, 0)
        count += 1 if ch == ',' and depth == 0 else 0
    param_view_type('', '_')  # (fills PARAMS)
    found = {t for t in PARAMS.get((meth, count, arg), set()) if '.' in t}
    if len(found) != 1:
        return None
    HANDED_POS.add((src.path, pos))
    return next(iter(found))


def custom_view_type(text, name):
    """The app's view class that declares every method the code calls on view name (not the platform's
    own view members), when one class alone does: reward_layout.setFaceGifHelper(...) -> RewardInfoTextViewEmoji."""
    n = re.escape(name)
    called = set(re.findall(r'(?<![\w.])' + n + r'\s*[?!]*\.\s*(\w+)\s*\(', text))
    called |= {'set' + p[:1].upper() + p[1:] for p in
               re.findall(r'(?<![\w.])' + n + r'\s*[?!]*\.\s*(\w+)\s*=(?!=)', text)}
    called -= VIEW_MEMBERS
    if not called:
        return None
    owners = None
    for meth in called:
        owners = set(view_classes().get(meth, ())) if owners is None else owners & view_classes().get(meth, set())
    if not owners:
        return None
    if len(owners) > 1:
        # several declare them: the one whose name shares a word with the id (reward_layout -> RewardInfo...)
        words = set(re.split(r'_|(?<=[a-z])(?=[A-Z])', name.lower())) - {'view', 'layout', 'tv', 'iv', 'll', 'rl'}
        score = {o: len(words & {w.lower() for w in re.findall(r'[A-Z][a-z0-9]*', o.rsplit('.', 1)[-1])}) for o in owners}
        best = max(score.values())
        owners = {o for o, v in score.items() if v == best} if best else owners
    return next(iter(owners)) if len(owners) == 1 else None


KOTLIN_SKIP = {'this', 'super', 'it', 'intent', 'window', 'supportFragmentManager', 'resources', 'context',
               'activity', 'applicationContext', 'lifecycle', 'lifecycleScope', 'viewModel', 'layoutInflater',
               'savedInstanceState', 'childFragmentManager', 'fragmentManager', 'requireContext', 'requireActivity',
               'packageName', 'contentResolver', 'mContext', 'mActivity', 'view', 'arguments', 'assets',
               'viewLifecycleOwner', 'parentFragmentManager', 'theme', 'javaClass', 'kotlin', 'java', 'android',
               'androidx', 'com', 'org', 'presenter', 'adapter'}


def synthetic_type(text, name):
    n = re.escape(name)
    if re.search(r'pager', name, re.I):
        return 'androidx.viewpager.widget.ViewPager'
    if re.search(n + r'\s*\??\.\s*(?:adapter|layoutManager|addItemDecoration|addOnScrollListener|scrollToPosition)\b', text):
        return 'androidx.recyclerview.widget.RecyclerView'
    if re.search(n + r'\s*\??\.\s*(?:text\s*=|setText\b|setTextColor|hint\b|text\.)', text):
        if (re.search(n + r'\s*\??\.\s*(?:addTextChangedListener|setSelection|text\.toString|hint\b)', text)
                and not re.search(n + r'\s*\??\.\s*text\s*=(?!=)', text)):
            return 'EditText'  # (an EditText's text is Editable: Kotlin code that assigns a String has a TextView)
        return 'TextView'
    if re.search(n + r'\s*\??\.\s*(?:setImageResource|setImageBitmap|setImageDrawable|setImageURI)', text):
        return 'ImageView'
    if re.search(n + r'\s*\??\.\s*(?:isChecked|setChecked|setOnCheckedChangeListener)', text):
        return 'CheckBox'
    if re.search(n + r'\s*\??\.\s*(?:currentItem|setCurrentItem|addOnPageChangeListener|offscreenPageLimit)', text):
        return 'androidx.viewpager.widget.ViewPager'
    if re.search(n + r'\s*\??\.\s*(?:addView|removeAllViews|childCount|getChildAt)', text):
        return 'LinearLayout'
    if re.search(n + r'\s*\??\.\s*(?:loadUrl|settings)', text):
        return 'WebView'
    if re.search(n + r'\s*\??\.\s*(?:progress|max)\b', text):
        return 'ProgressBar'
    return 'View'


def write_layouts(srcs, names, uses, aar, types, report):
    VERTICAL_FILLS.update(vertical_fills(srcs))
    CARD_ROWS.update(card_adapter_rows(srcs))
    TAB_STRIP_HOSTS.update(tab_strip_hosts(srcs))
    contents = collections.defaultdict(dict)  # layout -> id -> Counter(types)
    roots = collections.defaultdict(collections.Counter)
    textview_root = set()
    synthetic = {}
    per_file = []
    expected_as = collections.defaultdict(set)  # (Source path, id, class written) -> classes the code names
    syn_ids = {}  # Source path -> its Kotlin synthetic view names
    fragments = {}  # id -> Fragment class that the code finds there with findFragmentById
    hosted = collections.defaultdict(set)  # Fragment class -> fragment ids it finds in its activity's layout
    for s in srcs:
        for m in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*((?:[\w$]+(?:\([^()]*\))?\s*\.\s*)*)findFragmentById\(\s*R\.id\.(\w+)\s*\)', s.blank):
            fragments[m.group(3)] = resolve_class(s, m.group(1), types)
            # a Fragment that finds it through its activity's FragmentManager: it is in the activity's layout
            fm = m.group(2).rstrip('. ')
            field = re.search(r'\b' + re.escape(fm.replace('this.', '')) + r'\s*=(?!=)\s*([^;]*)', s.blank) if re.match(r'^(?:this\.)?\w+$', fm) else None
            src_fm = fm + ' ' + (field.group(1) if field else '')
            if (any(a.endswith('Fragment') for a in [s.cls] + types.ancestors(s.cls))
                    and re.search(r'getActivity\(\)|requireActivity\(\)|\bgetFragmentManager\(\)|\bactivity\b', src_fm)
                    and 'getChildFragmentManager' not in src_fm):
                hosted[s.cls].add(m.group(3))
    tab_layouts = set()  # a TabActivity's own layout: TabActivity wants the framework's TabHost in it
    layout_uses = collections.defaultdict(set)  # layout -> 'screen' / 'row'
    # (RelativeLayout.LayoutParams) view.getLayoutParams(), (AutoHeightLayout) view.getParent(): that view's
    # parent is of that class, in the layouts that the file looks the view up in
    parent_kind = collections.defaultdict(collections.Counter)  # (layout, id) -> Counter(layout class)
    # and, for the layouts where no file tells, the kind any file casts that id's layout params to
    any_parent_kind = collections.defaultdict(collections.Counter)  # id -> Counter(layout class)
    getters = collections.defaultdict(list)  # getX -> [(Source, field it returns)]
    for s in srcs:
        for m in re.finditer(r'\b(get\w+)\s*\(\s*\)\s*\{\s*return\s+(?:this\.)?(\w+)\s*;', s.blank):
            getters[m.group(1)].append((s, m.group(2)))
    for s in srcs:
        for m in re.finditer(r'\(\s*(RelativeLayout|FrameLayout|LinearLayout|ConstraintLayout)\.LayoutParams\s*\)\s*'
                             r'(?:[\w]+\.)*(\w+)(\(\s*\))?\s*\.\s*getLayoutParams\(\)', s.blank):
            # the view itself, or the field that a getter returns (banner.getViewPager().getLayoutParams())
            holders = getters.get(m.group(2), []) if m.group(3) else [(s, m.group(2))]
            if not m.group(3):
                # a local taken from a getter (LinearLayout ll_title = titleView.getLl_title()): the field it returns
                for g in re.finditer(r'\b' + re.escape(m.group(2)) + r'\s*=\s*(?:\w+\.)+(get\w+)\(\s*\)\s*;', s.blank):
                    holders = holders + getters.get(g.group(1), [])
            for hs, var in holders:
                for a in re.finditer(r'\b' + re.escape(var) + r'\s*=\s*(?:\([\w.<>]+\)\s*)?(?:[\w.]+\.)?findViewById\(\s*(?:[\w.]+\.)?R\.id\.(\w+)\s*\)', hs.blank):
                    any_parent_kind[a.group(1)][PARAMS_KINDS[m.group(1)]] += 1

    def kind_of(lay, i):
        return parent_kind.get((lay, i)) or any_parent_kind.get(i)
    # A layout handed to the constructor of another class of the tree (new RowAdapter(R.layout.row, list))
    # is that class's: its lookups go to it, and not the lookups of the file that constructs it.
    own_file = {}
    own_full = {}
    for s in srcs:
        if re.search(r'\b(?:class|object)\s+' + re.escape(s.cls) + r'\b', s.code):
            own_file.setdefault(s.cls, s)
            own_full[(s.package + '.' if s.package else '') + s.cls] = s

    def own_of(s, name):
        # the class of that name that file s imports or sees (two adapters may share a simple name)
        return own_full.get(resolve_class(s, name, types)) or own_file.get(name)
    given = collections.defaultdict(set)  # Source -> layouts handed to it
    handed = set()  # (Source path, position) of the layout references handed on
    for s in srcs:
        for t, n, p in s.refs:
            if t != 'layout':
                continue
            call = enclosing_call(s.blank, p)
            if not call or not call[0][:1].isupper() or call[0] == s.cls or call[0] not in own_file or call[1]:
                continue
            if not s.kotlin and not re.search(r'\bnew\s+$', s.blank[max(0, call[3] - 20):call[3]]):
                continue
            close = find_close(s.blank, s.blank.find('(', call[3]))
            if close < 0 or re.match(r'\s*\{', s.blank[close + 1:close + 20]):
                continue  # an anonymous subclass looks its views up here
            given[own_of(s, call[0]).path].add(n)
            handed.add((s.path, p))
            # the class inflates a layout it is given into a field of its own (inflate(layoutId, contentFrame,
            # true)): the handing file's lookups through that field (holder.contentFrame.findViewById) are that layout's
            for f in re.finditer(r'\binflate\(\s*(?!R\.)(\w+)\s*,\s*(?:this\.)?(\w+)\s*,\s*true\s*\)', own_of(s, call[0]).blank):
                HANDED_CONTENT.setdefault(s.path, {}).setdefault(f.group(2), set()).add(n)
    # an onClick that tests the clicked view's class before it reads its tag (if (v instanceof LinearLayout)
    # { tag = v.getTag(); if (tag instanceof Bean) ... }): the views tagged with a Bean and clicked are of that class
    click_tags = {}  # Bean (simple name) -> view class
    for s in srcs:
        for m in re.finditer(r'\bonClick\(\s*(?:final\s+)?View\s+(\w+)\s*\)\s*\{', s.blank):
            body = method_body(s.blank, m.end() - 1)
            for k in re.finditer(r'\b' + m.group(1) + r'\s+instanceof\s+(\w+)\s*\)\s*\{', body):
                block = method_body(body, k.end() - 1)
                if types.is_view(k.group(1)) and re.search(r'\b' + m.group(1) + r'\s*\.\s*getTag\(\)', block):
                    for b in re.findall(r'\binstanceof\s+([\w.]+)', block):
                        click_tags.setdefault(b.rsplit('.', 1)[-1], k.group(1))
    # a custom group that inflates a layout into itself (inflate(R.layout.x, this, true)) holds that layout's
    # views: a lookup through such a view (titleBar.findViewById(R.id.iv_left)) finds that layout's view
    self_own = collections.defaultdict(set)  # class (full name) -> layouts it inflates into itself
    for s in srcs:
        if types.is_view(s.cls) and types.is_sub(s.cls, 'ViewGroup'):
            for t, n, p in s.refs:
                call = enclosing_call(s.blank, p) if t == 'layout' else None
                if call and call[0] == 'inflate' and re.match(r'[\w.]*\s*,\s*this\s*[,)]', s.blank[p:p + 120]):
                    self_own[(s.package + '.' if s.package else '') + s.cls].add(n)

    def own_content(s, call):
        # the layouts that the custom view which a lookup's receiver holds inflates into itself
        if call[1] == '()':
            m = re.search(r'(?:findViewById|requireViewById|findViewCached)\s*<\s*([\w.]+)\s*>\s*\([^()]*\)\s*[?!]*\.\s*$'
                          r'|\(\s*([A-Z][\w.]*)\s*\)\s*(?:[\w$]+\s*\.\s*)*findViewById\([^()]*\)\s*\)\s*\.\s*$',
                          s.blank[max(0, call[3] - 200):call[3]])
            ty = m and (m.group(1) or m.group(2))
        else:
            ty = declared_type(s, call[1].rsplit('.', 1)[-1], call[3])
        if not ty or not types.is_view(ty.rsplit('.', 1)[-1]):
            return None
        full = resolve_class(s, ty, types)
        for c in [full] + [resolve_class(SOURCES_BY_FULL.get(full, s), a, types) for a in types.ancestors(ty.rsplit('.', 1)[-1])]:
            if self_own.get(c):
                return self_own[c]
        return None
    for s in srcs:
        lays = [n for t, n, p in s.refs if t == 'layout' and (s.path, p) not in handed] + sorted(given.get(s.path, ()))
        # a list's empty view given by layout (adapter.setEmptyView(R.layout.x)) holds none of the screen's
        # views, unless the code reads it back (getEmptyView())
        empties = {n for t, n, p in s.refs if t == 'layout' and (enclosing_call(s.blank, p) or ('',))[0] == 'setEmptyView'
                   and enclosing_call(s.blank, p)[2] == 0}
        if empties and 'getEmptyView' not in s.blank:
            lays = [n for n in lays if n not in empties]
        for t, n, p in s.refs:
            if t != 'layout':
                continue
            if types.is_sub(s.cls, 'TabActivity') and (enclosing_call(s.blank, p) or ('',))[0] == 'setContentView':
                tab_layouts.add(n)
                TAB_STRIPS[n] = tab_strips(s)
            kind = layout_use(s, p, types)
            if kind:
                layout_uses[n].add(kind)
            # cast of the inflated root: (LinearLayout) inflater.inflate(R.layout.x, ...)
            call = enclosing_call(s.blank, p)
            if (call and call[0] == 'inflate' and types.is_view(s.cls) and types.is_sub(s.cls, 'ViewGroup')
                    and re.match(r'[\w.]*\s*,\s*this\s*[,)]', s.blank[p:p + 120])):
                SELF_INFLATED[n] = s.cls  # inflate(R.layout.x, this): the custom view's own content
            if call and call[0] == 'inflate':
                pre = s.blank[max(0, call[3] - 200):call[3]]
                m = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*(?:[\w$]+(?:\([^()]*\))?\s*\.\s*)*$', pre)
                if m:
                    roots[n][resolve_class(s, m.group(1), types)] += 1
                close = find_close(s.blank, s.blank.find('(', call[3]))
                m = re.match(r'\s*as\??\s+([\w.]+)', s.blank[close + 1:close + 60]) if close > 0 else None
                if m:
                    roots[n][resolve_class(s, m.group(1), types)] += 1
            if call and call[0] == 'ArrayAdapter' and call[2] == 1:
                textview_root.add(n)
        for n in given.get(s.path, ()):
            if re.search(ROW_CLASSES, s.cls):
                layout_uses[n].add('row')
        synthetic_ids = syn_ids[s.path] = set()
        syn = kotlin_synthetic(s)
        if syn:
            # the views of a synthetic import are the Activity's own: also in the layout it sets, when its name differs
            for t, n, p in s.refs:
                if t == 'layout' and n not in syn and (enclosing_call(s.blank, p) or ('',))[0] == 'setContentView':
                    syn[n] = next(iter(syn.values()))
        for lay, ids in syn.items():
            synthetic_ids |= set(ids)
            lays.append(lay)
            names['layout'].add(lay)
            for i, ty in ids.items():
                if isinstance(ty, tuple):
                    ty, outer = ty
                    PARENTS[(lay, i)] = outer
                names['id'].add(i)
                contents[lay].setdefault(i, collections.Counter())[resolve_class(s, ty, types)] += 5
                EXPECTS.append((lay, i, resolve_class(s, ty, types), s))
                synthetic.setdefault(lay, set()).add(i)
        found = collections.defaultdict(collections.Counter)
        wants = parent_wants(s, types, synthetic_ids)
        ids_of = view_ids_of(s, synthetic_ids)
        # views that the code collects in a list and adds to new rows after it emptied a group
        # (group.removeAllViews(); row.addView(list.get(i))): they were that group's, which lets them go
        emptied = [ids_of(m.group(1)) for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'removeAllViews\(\)', s.blank) if m.group(1)]
        emptied = [e for e in emptied if len(e) == 1]
        if emptied and re.search(r'\baddView\(\s*\w+\s*\)', s.blank):
            for m in re.finditer(r'(?<![\w.$])(\w+)\s*\.\s*add\(\s*(?:this\.)?(\w+)\s*\)', s.blank):
                if not rows_of_list(s.blank, m.group(1)):
                    continue  # (a list the code never adds to a view: LiveAudioRoomView's seats)
                for i in ids_of(m.group(2)):
                    if i not in emptied[0]:
                        EMPTIED_INTO.setdefault(s.path, {})[i] = sorted(emptied[0])
        for m in re.finditer(r'\(\s*AnimationDrawable\s*\)\s*\(?\s*' + RECV_CHAIN + r'(getDrawable|getBackground)\(\)', s.blank):
            found_ids = ids_of(m.group(1))
            for a in ([] if found_ids else types.ancestors(s.cls)):
                if a in SOURCES_BY_CLASS:  # a field that a superclass looks up
                    found_ids = view_ids_of(SOURCES_BY_CLASS[a], set())(m.group(1))
                    if found_ids:
                        break
            if not found_ids and re.fullmatch(r'\w+\s*\.\s*', m.group(1) or ''):
                # the switch's view in a case of a switch (object.getId()): the case's id
                # (RankingListFragment's case 2131301893: (AnimationDrawable) object.getBackground())
                var = m.group(1).rstrip('. ')
                before = s.blank[max(0, m.start() - 20000):m.start()]
                cases = list(re.finditer(r'\bcase\s+(?:R\.id\.\w+|21\d{8})\s*:', before))
                sw = list(re.finditer(r'\bswitch\s*\(\s*' + re.escape(var) + r'\s*\.\s*getId\(\)\s*\)', before))
                if cases and sw and sw[-1].start() < cases[-1].start():
                    at = max(0, m.start() - 20000) + cases[-1].start() + 4
                    found_ids = {n for t, n, p in s.refs if t == 'id' and at <= p < at + 30}
            for i in found_ids:
                ANIM_VIEWS[i] = 'src' if m.group(2) == 'getDrawable' else 'background'
        # a view whose own height the code grows (params = v.getLayoutParams(); params.height = params.height + bar):
        # a screen's background area of a height of its own, that the screen's content covers
        for m in re.finditer(r'\b(\w+)\s*=\s*' + RECV_CHAIN + r'getLayoutParams\(\)\s*;', s.blank):
            if m.group(2) and re.search(r'\b' + m.group(1) + r'\.height\s*=\s*' + m.group(1) + r'\.height\s*\+', s.blank[m.end():m.end() + 600]):
                for i in ids_of(m.group(2)):
                    for t, n, p in s.refs:
                        if t == 'layout' and (enclosing_call(s.blank, p) or ('',))[0] == 'setContentView':
                            BACKGROUND_AREAS[n] = i
        for m in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*(?:(?:this\.)?(?:getRootView|getRootLayout)\(\)|\(\s*\(\s*ViewGroup\s*\)\s*'
                             r'(?:getWindow\(\)\s*\.\s*)?findViewById\(\s*android\.R\.id\.content\s*\)\s*\)\s*\.\s*getChildAt\(\s*0\s*\))'
                             r'|(?<![\w.])getRootView\(\)\s*as\??\s+([A-Z][\w.]*)', s.blank):
            # the code casts its content view's root: (AutoHeightLayout) getRootView() after setContentView
            cast = m.group(1) or m.group(2)
            if cast in ('View', 'ViewGroup'):
                continue
            for t, n, p in s.refs:
                if t == 'layout' and (enclosing_call(s.blank, p) or ('',))[0] == 'setContentView':
                    roots[n][resolve_class(s, cast, types)] += 1
        # a view inflated into a variable (View row = inflater.inflate(R.layout.row, parent, false)): the
        # lookups through that variable (row.findViewById(...)) are that layout's, and only those
        bound = collections.defaultdict(set)  # variable -> layouts inflated into it
        for t, n, p in s.refs:
            if t == 'layout' and (s.path, p) not in handed and (enclosing_call(s.blank, p) or ('',))[0] == 'inflate':
                var = assigned_var(s.blank, p)
                if var and var not in ('val', 'var'):
                    bound[var].add(n)
        through = collections.defaultdict(lambda: collections.defaultdict(collections.Counter))  # layouts -> found
        tab_items = {n for t, n, p in s.refs if t == 'layout' and (enclosing_call(s.blank, p) or ('',))[0] == 'setCustomView'}
        nests = FILE_NESTS[s.path] = {}  # id -> the ids of the views the code looks it up inside
        # the ids that an adapter's item-child click listener (onItemChildClick(adapter, view, position)) compares
        # the tapped view's id with are the adapter's row's views, not this file's (BaseRankSubFragment)
        child_clicks = [(m.end(), m.end() + len(method_body(s.blank, m.end())) + 2)
                        for m in re.finditer(r'\bonItemChildClick\s*\([^)]*\)\s*(?=\{)', s.blank)]
        child_clicks += child_click_helpers(s, child_clicks)
        branches = item_type_branches(s) + java_item_type_branches(s)
        lambda_clicks = item_child_click_lambdas(s)
        # the ids that the file gives views it makes itself (tv = new TextView(..); tv.setId(R.id.tab_num)):
        # its lookups of them find those views, which no layout holds (FriendsFragment's tab counts)
        made = {m.group(2) for m in re.finditer(r'(?<![\w.$])(\w+)\s*\.\s*setId\(\s*R\.id\.(\w+)\s*\)', s.blank)
                if re.search(r'(?<![\w.$])' + m.group(1) + r'\s*=\s*new\s+[A-Z]\w*\s*\(', s.blank[:m.start()])}
        looked_up = set()  # the ids the file looks up other than through a view inflated from a layout (see compared_elsewhere)
        for t, n, p in s.refs:
            if t != 'id':
                continue
            if n in made:
                continue
            if any(a <= p < b for a, b in child_clicks) and not (enclosing_call(s.blank, p) or ('',))[0] in LOOKUPS:
                continue
            if not lays:
                end = re.match(r'(?:[\w$]+\s*\.\s*)*[\w$]+', s.blank[p:]).end() + p  # the end of R.id.name or of the number
                if not re.match(r'\s*\)', s.blank[end:end + 3]) and not handed_holder_setter(s, p):
                    continue  # without a layout of its own only the file's lookups count
            if unread_id_field(s, p):
                continue
            call = enclosing_call(s.blank, p)
            into = found
            if any(a <= p < b for a, b in lambda_clicks) and not (call and call[0] in LOOKUPS):
                continue  # the ids an item-child click lambda compares the tapped view with are the rows' (see item_child_click_lambdas)
            branch = [lay for a, b, lay in branches if a <= p < b]
            if branch:
                into = through[frozenset(branch[-1:])]  # a multi-item adapter's branch for one row type (see item_type_branches)
            elif call and call[0] in LOOKUPS and call[2] == 0 and call[1] in bound:
                into = through[frozenset(inflated_into(s, call[1], call[3]) or bound[call[1]])]
            elif call and call[0] in LOOKUPS and call[2] == 0 and call[1] and handed_param(s, call[1], p, bound):
                into = through[frozenset(handed_param(s, call[1], p, bound))]
            elif (call and call[0] in LOOKUPS and call[2] == 0 and tab_items
                  and re.search(r'\bgetCustomView\(\)\s*[?!]*\.\s*$', s.blank[max(0, call[3] - 40):call[3]])):
                into = through[frozenset(tab_items)]  # a tab's own view (setCustomView(R.layout.x)) holds only what is looked up in it
            elif call and call[0] in LOOKUPS and call[2] == 0 and call[1] and inflated_into(s, call[1], call[3]):
                into = through[frozenset(inflated_into(s, call[1], call[3]))]
            elif call and call[0] in LOOKUPS and call[2] == 0 and call[1] and from_super_view(s, call[1], call[3]):
                into = through[frozenset(['@super'])]  # root = super.onCreateView(...): the superclass's layouts
            elif (call and call[0] in LOOKUPS and call[2] == 0 and call[1]
                  and call[1].rsplit('.', 1)[-1] in HANDED_CONTENT.get(s.path, {})):
                into = through[frozenset(HANDED_CONTENT[s.path][call[1].rsplit('.', 1)[-1]])]
            elif call and call[0] in LOOKUPS and call[2] == 0 and call[1] and own_content(s, call) and own_content(s, call) - set(lays):
                own = own_content(s, call) - set(lays)
                into = through[frozenset(own)]  # inside a custom view's own content (see self_own)
                LOOKED_INSIDE.setdefault(s.path, set()).update(own)
            if into is found and call and call[0] in LOOKUPS:
                looked_up.add(n)
            if call and call[0] in LOOKUPS and call[2] == 0 and call[1] and call[1] not in bound and into is found:
                outers = outer_views(s, call[1], call[3], 0)
                if outers:
                    nests[n] = outers
            ty = view_type_at(s, s.blank, p, types)
            if ty is None:
                into[n][None] += 0
                continue
            if (s.path, p) in HANDED_POS:
                HANDED_IDS.add((s.path, n))
            if (s.path, p) in CONTAINER_POS:
                CONTAINER_IDS.add(n)
                EVENT_CONTAINERS.setdefault(n, True)
                EVENT_CONTAINERS[n] = EVENT_CONTAINERS[n] and event_only(s.blank, p)
                into[n][resolve_class(s, ty, types)] += 0  # any ViewGroup will do: one the code casts it to first
            else:
                into[n][resolve_class(s, ty, types)] += 1
            expected_as[(s.path, n, resolve_class(s, ty, types))].add(resolve_class(s, ty, types, True))
        compared_elsewhere(s, found, through, looked_up, bound)
        card_page_clicks(s, found, through, looked_up)
        for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setTag\(\s*(\w+)\s*\)', s.blank):
            want = click_tags.get((declared_type(s, m.group(2), m.start(2)) or '').rsplit('.', 1)[-1])
            if want and m.group(1) and re.search(r'(?<![\w.$])' + re.escape(m.group(1)) + r'setOnClickListener\(', s.blank):
                for i in ids_of(m.group(1)):
                    found[i][want] += 2
        if through:
            # the file's other lookups go to its other layouts (to all, when it has none), and to those
            # that become the screen's own view (onCreateView's return root; setContentView(root))
            used = set().union(*through)
            rest = set(lays) - used
            cm = re.search(r'\bclass\s+' + re.escape(s.cls) + r'\b[^{]*\{', s.blank)
            create = ''.join(method_body(s.blank, m.end()) for m in re.finditer(r'\bonCreateView\s*\([^)]*\)[^{;]*(?=\{)', s.blank)
                             if cm and m.start() > cm.end() and s.blank[cm.end():m.start()].count('{') == s.blank[cm.end():m.start()].count('}'))
            for var, ls in bound.items():
                if (re.search(r'(?:(?<![\w.$])|\bthis\.|\bsuper\.)setContentView\(\s*' + re.escape(var) + r'\s*[,)]', s.blank)
                        or re.search(r'\breturn\s+' + re.escape(var) + r'\s*[;\n}]', create)):
                    rest |= ls
            lays_through = [(frozenset(rest or lays) or (None if HANDED_CONTENT.get(s.path) or LOOKED_INSIDE.get(s.path) else frozenset()), found)] + list(through.items())
        else:
            lays_through = None
        per_file.append((s, set(lays), found, wants, layout_managed(s, synthetic_ids), lays_through))
    # A file without a layout looks its views up in the layouts of others: those of its subclasses
    # (a base class), else its nearest superclass's, and those of the few files that construct it
    # (a view holder).
    by_class = collections.defaultdict(list)
    children = collections.defaultdict(set)
    for s, lays, found, _, _, _ in per_file:
        if lays:
            by_class[s.cls].append(lays)
    for child, par in types.parent.items():
        children[par].add(child)

    def descendants(c, seen):
        for k in children.get(c, ()):
            if k not in seen:
                seen.add(k)
                descendants(k, seen)
        return seen
    declared_managers(per_file, syn_ids)
    managed = collections.defaultdict(set)  # layout -> ids of the lists that its code gives a LayoutManager
    managed_unknown = set()  # layouts whose code gives a LayoutManager to a list it looks up some other way
    for s, lays, found, wants, (lm_ids, lm_unknown), lays_through in per_file:
        targets = set(lays)
        handed_content = set().union(*HANDED_CONTENT.get(s.path, {}).values(), LOOKED_INSIDE.get(s.path, set()))
        if not lays and found:
            for d in descendants(s.cls, set()):
                for l2 in by_class.get(d, ()):
                    targets |= l2
            users = [o for o, ol, _, _, _, _ in per_file if ol and o is not s and re.search(r'\b(?:new\s+)?' + re.escape(s.cls) + r'\s*\(', o.blank)
                     and not re.search(r'\bclass\s+' + re.escape(s.cls) + r'\b', o.blank)]
            if not targets and not made_by_its_users(s, users):
                for a in types.ancestors(s.cls):
                    if a in by_class:
                        for l2 in by_class[a]:
                            targets |= l2
                        break
            if 0 < len(users) <= 5:
                for o in users:
                    for o2, ol, _, _, _, _ in per_file:
                        if o2 is o:
                            targets |= ol
        targets |= handed_content
        targets -= handed_row_contents(per_file) - {n for t, n, _ in s.refs if t == 'layout'}
        for group, fnd in (lays_through or ()):
            if group is not None and '@super' in group:
                for a in types.ancestors(s.cls):
                    if a in by_class:
                        for lay in set().union(*by_class[a]):
                            for i, c in fnd.items():
                                contents[lay].setdefault(i, collections.Counter()).update(c)
                                for t in c:
                                    for e in (expected_as.get((s.path, i, t)) or {t} if t else ()):
                                        EXPECTS.append((lay, i, e, s))
                        break
        for lay in targets:
            for group, fnd in (lays_through or [(None, found)]):
                if group is not None and lay not in group:
                    continue
                for i, c in fnd.items():
                    contents[lay].setdefault(i, collections.Counter()).update(c)
                    for t in c:
                        for e in (expected_as.get((s.path, i, t)) or {t} if t else ()):
                            EXPECTS.append((lay, i, e, s))
            for i, c in wants.items():
                parent_kind[(lay, i)].update(c)
            for i in ROW_ROOTS.get(s.path, ()):
                if i in contents.get(lay, {}):
                    ROOT_IDS[lay] = i
            for i, k in CLASS_WANTS.get(s.path, ()):
                if i in contents.get(lay, {}):
                    parent_kind[(lay, i)][k] += 2  # what the screens that use this view need
            for i, outs in list(FILE_NESTS.get(s.path, {}).items()) + list(EMPTIED_INTO.get(s.path, {}).items()):
                NESTS.setdefault((lay, i), outs)
                for o in outs:
                    EXPECT_MORE.append((lay, i, o, s, 'inside'))
            for i, c in wants.items():
                EXPECT_MORE.append((lay, i, c.most_common(1)[0][0], s, 'parent'))
            managed[lay] |= lm_ids
            tapped, pictured = tapped_pictured(s, syn_ids.get(s.path, set()))
            TAPPED.update((lay, i) for i in tapped)
            TAP_PICTURED.update((lay, i) for i in pictured)
            FILLED_GROUPS.update((lay, i) for i in filled_groups(s, syn_ids.get(s.path, set())))
            shown, other = shown_hidden(s, syn_ids.get(s.path, set()))
            for i in reset_views(s, syn_ids.get(s.path, set())):
                ROW_RESETS.add((lay, i))
                SHOWN_SRC.setdefault((lay, i), s)
                ROW_RESET_LAYOUTS.add(lay)
            if reset_views(s, syn_ids.get(s.path, set())):
                ROW_RESET_SRC.setdefault(lay, s)
                ROW_KEPT.update((lay, i) for i in shown)
            for i in shown:
                SHOWN.add((lay, i))
                SHOWN_SRC.setdefault((lay, i), s)
            for i in other:
                NOT_ONLY_SHOWN.add((lay, i))
            clicked, pictured = clicked_pictured(s, syn_ids.get(s.path, set()))
            CLICKED.update((lay, i) for i in clicked)
            TEXT_BUTTONS.update((lay, i) for i in text_buttons(s, syn_ids.get(s.path, set())))
            set_texts, set_hints = texts_set(s, syn_ids.get(s.path, set()))
            TEXT_SET.update((lay, i) for i in set_texts)
            HINT_SET.update((lay, i) for i in set_hints)
            looked, touched = looked_up_touched(s, syn_ids.get(s.path, set()))
            LOOKED_UP.update((lay, i) for i in looked)
            for i in looked:
                SHOWN_SRC.setdefault((lay, i), s)  # (the file that the "hidden" row names for a badge it never uses)
            TOUCHED.update((lay, i) for i in touched)
            PICTURED.update((lay, i) for i in pictured)
            faces, toggled, steady, bars = shown_in_blocks(s, syn_ids.get(s.path, set()))
            ROW_FACES.update((lay, i) for i in faces)
            EVENT_TOGGLED.update((lay, i) for i in toggled)
            STEADY_VISIBILITY.update((lay, i) for i in steady)
            for g, members in bars:
                BAR_MEMBERS.setdefault((lay, g), (s, set()))[1].update(members)
            if lm_unknown:
                managed_unknown.add(lay)
    layout_uses.update((n, {'row'}) for n in CARD_ROWS)  # (see card_adapter_rows)
    ROW_LAYOUTS.update(n for n, k in layout_uses.items() if k == {'row'})
    SCREENS.update(n for n, k in layout_uses.items() if 'screen' in k and n not in ROW_LAYOUTS)
    CLICKED.update(getter_clicks(srcs, per_file, getters))
    BAR_PARTS_SHOWN.update(bar_parts_shown(srcs, per_file, getters))
    for s, lays, found, _, _, _ in per_file:
        own_lays = [n for t, n, p in s.refs if t == 'layout' and (enclosing_call(s.blank, p) or ('',))[0] == 'setContentView']
        for frag, fids in hosted.items():
            if own_lays and frag != s.cls and re.search(r'\b' + re.escape(frag) + r'\b', s.blank):
                for lay in own_lays:
                    for i in fids:
                        contents[lay].setdefault(i, collections.Counter())
                        EXPECT_MORE.append((lay, i, fragments[i], SOURCES_BY_CLASS.get(frag, s), 'fragment'))
    # group.addView(view, k): the group already holds k views, those that the group's own file looks up after it
    for s in srcs:
        for m in re.finditer(r'(?<![\w.$])(\w+)\s*\.\s*addView\(\s*\w+\s*,\s*([1-9])\s*\)', s.blank):
            var, k = m.group(1), int(m.group(2))
            a = None
            for a in re.finditer(r'(?<![\w.$])' + var + r'\s*=(?!=)\s*([^;]*)', s.blank[:m.start()]):
                pass
            if not a:
                continue
            g = re.search(r'\.\s*(get\w+)\(\s*\)\s*$', a.group(1))
            holders = getters.get(g.group(1), []) if g else []
            for hs, field in holders:
                f = re.search(r'(?<![\w.$])(?:this\.)?' + re.escape(field) + r'\s*=\s*(?:\([\w.]+\)\s*)?findViewById\(', hs.blank)
                ids_in = [(n, p) for t, n, p in hs.refs if t == 'id' and f and f.end() <= p < f.end() + 80]
                if not ids_in:
                    continue
                group, gp = ids_in[0]
                after = [n for t, n, p in hs.refs if t == 'id' and p > gp and n != group
                         and re.search(r'findViewById\(\s*$', hs.blank[max(0, p - 40):p])]
                for hs2, lays2, _, _, _, _ in per_file:
                    if hs2 is not hs:
                        continue
                    for lay in lays2:
                        if group not in contents.get(lay, {}):
                            continue
                        put = [n for n in after if n in contents[lay] and (lay, n) not in PARENTS
                               and not any(PARENTS.get((lay, o)) == n for o in contents[lay])][:k]
                        for n in put:
                            PARENTS[(lay, n)] = group
                            EXPECT_MORE.append((lay, n, group, hs, 'inside'))
    # views that the code looks up inside another view sit inside it
    for (lay, inner), outers in NESTS.items():
        outs = [o for o in outers if o in contents.get(lay, {}) and o != inner]
        if not outs or inner not in contents.get(lay, {}) or (lay, inner) in PARENTS:
            continue
        up, seen = list(outs), set()
        while up:  # no cycle: inner is not above any of them
            o = up.pop()
            if o == inner or o in seen:
                outs = []
                break
            seen.add(o)
            up.extend(all_parents(PARENTS.get((lay, o))) if PARENTS.get((lay, o)) else [])
        if outs:
            PARENTS[(lay, inner)] = outs if len(outs) > 1 else outs[0]
    # a group that the code looks up as a ViewGroup only to click it (ll_tips), with nothing looked up inside
    # it or added to it, is the button of the texts and images of its name (tv_tips, tv_btn_tips): it holds them
    for s, lays, found, _, _, lays_through in per_file:
        for m in re.finditer(r'(?<![\w.$])(?:this\.)?(\w+)\s*=\s*\(\s*(?:ViewGroup|LinearLayout|RelativeLayout|FrameLayout)\s*\)\s*'
                             r'(?:[\w$]+(?:\(\s*\))?\s*\.\s*)*findViewById\(\s*R\.id\.((?:ll|rl|fl|layout|lay)_(\w+))\s*\)', s.blank):
            var, group, stem = m.groups()
            if (not re.search(r'(?<![\w.$])(?:this\.)?' + re.escape(var) + r'\s*\.\s*setOnClickListener\(', s.blank)
                    or re.search(r'(?<![\w.$])(?:this\.)?' + re.escape(var) + r'\s*\.\s*(?:addView|removeAllViews|removeView|findViewById|getChildAt|inflate)\b', s.blank)
                    or re.search(r'R\.layout\.\w+\s*,\s*(?:this\.)?' + re.escape(var) + r'\b', s.blank)):
                continue
            for lay in sorted(lays):
                ids = contents.get(lay, {})
                if group not in ids or (lay, group) in NESTS or any(PARENTS.get((lay, o)) == group for o in ids):
                    continue
                for n in sorted(ids):
                    if (n != group and (lay, n) not in PARENTS and (lay, n) not in NESTS and re.match(r'(?:tv|iv|img|text|image)_(?:\w+_)?' + re.escape(stem) + r'$', n)
                            and not any(PARENTS.get((lay, o)) == n for o in ids)
                            and all(is_instance(t, 'android.widget.TextView', types) or is_instance(t, 'android.widget.ImageView', types) for t in ids[n] if t)):
                        PARENTS[(lay, n)] = group
                        EXPECT_MORE.append((lay, n, group, s, 'inside'))
    # a row's one click group (holder.rel_me_menu.setOnClickListener) that is a group of the row, with nothing
    # looked up inside it or added to it and no labels of its own name, is the row's body: it holds the
    # row's texts and images that sit nowhere else and that the code does not click apart
    for s, lays, found, _, _, lays_through in per_file:
        groups = []
        for m in re.finditer(r'(?<![\w.$])(?:this\.)?(\w+)\s*=\s*(?:\(\s*\w+\s*\)\s*)?(?:[\w$]+\s*\.\s*)*'
                             r'findViewById\(\s*R\.id\.((?:rel|rl|ll|fl|layout|lay)_(\w+))\s*\)', s.blank):
            var, group, stem = m.groups()
            t = (declared_type(s, var) or '').rsplit('.', 1)[-1]
            if (t not in ('LinearLayout', 'RelativeLayout', 'FrameLayout', 'ViewGroup', 'ConstraintLayout')
                    or not re.search(r'(?<![\w$])(?:\w+\s*\.\s*)?' + re.escape(var) + r'\s*\.\s*setOnClickListener\(', s.blank)
                    or re.search(r'(?<![\w$])(?:\w+\s*\.\s*)?' + re.escape(var) + r'\s*\.\s*(?:addView|removeAllViews|removeView|findViewById|getChildAt|inflate)\b', s.blank)
                    or re.search(r'R\.layout\.\w+\s*,\s*(?:\w+\.)?' + re.escape(var) + r'\b', s.blank)):
                continue
            groups.append((var, group, stem))
        clicked = set()
        for m in re.finditer(r'(?<![\w$])(?:\w+\s*\.\s*)?(\w+)\s*\.\s*setOnClickListener\(', s.blank):
            for a in re.finditer(r'(?<![\w.$])(?:this\.)?' + re.escape(m.group(1)) + r'\s*=\s*(?:\(\s*\w+\s*\)\s*)?(?:[\w$]+\s*\.\s*)*'
                                 r'findViewById\(\s*R\.id\.(\w+)\s*\)', s.blank):
                clicked.add(a.group(1))
        if len(groups) != 1:
            continue
        var, group, stem = groups[0]
        for lay in sorted(lays):
            if lay not in ROW_LAYOUTS:
                continue
            ids = contents.get(lay, {})
            if group not in ids or (lay, group) in NESTS or (lay, group) in PARENTS or any(PARENTS.get((lay, o)) == group for o in ids):
                continue
            if any(re.match(r'(?:tv|iv|img|text|image)_(?:\w+_)?' + re.escape(stem) + r'$', n) for n in ids):
                continue
            for n in sorted(ids):
                if (n != group and n not in clicked and (lay, n) not in PARENTS and (lay, n) not in NESTS
                        and not any(PARENTS.get((lay, o)) == n for o in ids) and ids[n]
                        and all(is_instance(t, 'android.widget.TextView', types) or is_instance(t, 'android.widget.ImageView', types)
                                for t in ids[n] if t)):
                    PARENTS[(lay, n)] = group
                    EXPECT_MORE.append((lay, n, group, s, 'inside'))
    room_row_click_groups(contents, per_file, types)
    # empty groups numbered alike (the share page's rLayout_item0..5) are rows: the views of the layout that are
    # numbered alike too, in the same numbers, sit in the group of their number (iv_item0, tv_item0, tv_prize0)
    for lay in sorted(contents):
        ids = contents[lay]
        fams = collections.defaultdict(dict)
        for n in ids:
            m = re.match(r'(.*?[A-Za-z_])(\d+)$', n or '')
            if m and ids[n] and (lay, n) not in PARENTS:
                fams[m.group(1)][m.group(2)] = n
        def grouping(n):
            return pick_type(ids[n], types).rsplit('.', 1)[-1] in ('LinearLayout', 'RelativeLayout', 'FrameLayout', 'ConstraintLayout')
        def words(stem):
            return {w.lower() for w in re.split(r'_|(?<=[a-z])(?=[A-Z])', stem) if w} - {'r', 'rl', 'll', 'fl', 'cl', 'iv', 'tv', 'img', 'layout', 'btn'}
        rows = [f for f, ms in fams.items() if len(ms) >= 2 and all(grouping(n) for n in ms.values())
                and not any(first_parent(PARENTS.get((lay, o))) in ms.values() for o in ids)]
        if len(rows) != 1:
            continue
        rows, row_words = fams[rows[0]], words(rows[0])
        if not any(words(f) & row_words and set(ms) <= set(rows) for f, ms in fams.items() if f not in row_words and ms is not rows):
            continue  # no views named as the rows are (iv_item0 for rLayout_item0)
        src = next((x[0] for x in per_file if lay in x[1]), None)
        for f, ms in sorted(fams.items()):
            if ms is rows or len(ms) < 2 or not set(ms) <= set(rows) or any(grouping(n) for n in ms.values()):
                continue
            for num, n in sorted(ms.items()):
                PARENTS[(lay, n)] = rows[num]
                if src is not None:
                    EXPECT_MORE.append((lay, n, rows[num], src, 'inside'))
    # an empty plain group that the code hides in a block where it also resets texts' colours (and shows or
    # hides no other group): the texts are the bar's buttons (ExpressManagerActivity's tv_send and tv_delete in
    # bottom_bar); a bar that the code shows and hides only on events (a mode the user turns on) starts gone
    for (lay, g), (src, members) in sorted(BAR_MEMBERS.items(), key=lambda kv: kv[0]):
        ids = contents.get(lay, {})
        if (g not in ids or (lay, g) in NESTS or (lay, g) in PARENTS or any(g in all_parents(PARENTS.get((lay, o))) for o in ids)
                or pick_type(ids[g], types).rsplit('.', 1)[-1] not in ('LinearLayout', 'RelativeLayout', 'FrameLayout')):
            continue
        for n in sorted(members):
            if (n in ids and n != g and (lay, n) not in PARENTS and (lay, n) not in NESTS and ids[n]
                    and not any(n in all_parents(PARENTS.get((lay, o))) for o in ids)
                    and all(is_instance(x, 'android.widget.TextView', types) for x in ids[n] if x)):
                PARENTS[(lay, n)] = g
                EXPECT_MORE.append((lay, n, g, src, 'inside'))
                BARS.add((lay, g))
    empty_pages(contents, per_file, types)
    state_groups(contents, per_file, types)
    alternate_path_groups(contents, per_file)
    kind_groups(contents, per_file, types)
    tip_texts_in_their_frames(contents, per_file, types)
    call_length_in_its_bubble(contents, per_file, types)
    screen_sheets(contents, per_file, syn_ids, types)
    cp_rank_header_slots(contents, per_file)
    voice_length_in_its_bubble(contents, per_file, types)
    click_groups(contents, per_file, syn_ids, types)
    written_texts_out_of_hidden_groups(per_file)
    shared_row_buttons(contents, per_file, types)
    section_titles_in_click_group(contents, per_file, syn_ids, types)
    attribute_labels(contents, per_file, syn_ids)
    web_page_game_views(contents, per_file, syn_ids, types)
    marry_buttons(contents)
    # a view whose layout params the code casts to an AppBarLayout's sits in the layout's AppBarLayout
    for (lay, i), want in list(parent_kind.items()):
        k = want.most_common(1)[0][0] if want else None
        if k in STRUCTURAL_PARENTS and (lay, i) not in PARENTS:
            hosts = [j for j, c in contents.get(lay, {}).items() if j != i and c and is_instance(pick_type(c, types), k, types)]
            if hosts:
                PARENTS[(lay, i)] = sorted(hosts)[0]
    bottom_bar_buttons(contents, per_file, syn_ids, types)
    hidden_where_group_shows(per_file, syn_ids)
    backdrops(contents, per_file)
    ordinal_click_groups(contents, per_file, syn_ids, types)
    tab_picture_frames(contents, per_file, syn_ids, types)
    keyboard_panels(contents, per_file, syn_ids, types)
    card_page_views(contents, per_file, syn_ids, types)
    group_box_views(per_file, syn_ids)
    card_page_overlays(contents, per_file, syn_ids)
    toggled_row_views(per_file, syn_ids)
    # a refresh layout (SmartRefreshLayout, SwipeRefreshLayout) that holds nothing, in a layout with one list that
    # sits nowhere: the list is its content, the one child it pulls (GuardDetailActivity, BaseRankSubFragment)
    for lay in sorted(contents):
        ids = contents[lay]
        def kind_in(j, kinds):
            return bool(ids[j]) and any(k in kinds for k in chain_of(pick_type(ids[j], types), types))
        refresh = [j for j in ids if j and kind_in(j, ('SmartRefreshLayout', 'SwipeRefreshLayout'))
                   and not kind_in(j, ('RecyclerView', 'AdapterView', 'ListView'))
                   and not any(j in all_parents(PARENTS.get((lay, o))) for o in ids if PARENTS.get((lay, o)))]
        lists = [j for j in ids if j and kind_in(j, ('RecyclerView', 'ListView')) and (lay, j) not in PARENTS]
        if len(refresh) == 1 and len(lists) == 1:
            PARENTS[(lay, lists[0])] = refresh[0]
            REFRESH_LISTS.add((lay, lists[0]))
            src = next((x[0] for x in per_file if lay in x[1]), None)
            if src is not None:
                EXPECT_MORE.append((lay, lists[0], refresh[0], src, 'inside'))
    # the containers that the code adds a fragment to on the back stack, and never replaces one in: overlays
    replaced = set()
    for s, lays, found, _, _, _ in per_file:
        OVERLAY_IDS.update(re.findall(r'\.add\(\s*R\.id\.(\w+)\s*,[^;]*?\)\s*\.addToBackStack\(', s.blank))
        replaced.update(re.findall(r'\.replace\(\s*R\.id\.(\w+)\s*,', s.blank))
    OVERLAY_IDS.difference_update(replaced)
    back_stack_panels(per_file)
    global_types = collections.defaultdict(collections.Counter)  # id -> classes the code looks it up as anywhere
    for s, lays, found, _, _, lays_through in per_file:
        for _, fnd in (lays_through or [(None, found)]):
            for i, c in fnd.items():
                if (s.path, i) in HANDED_IDS:
                    continue  # (see handed_view_type)
                global_types[i].update({t: max(v, 1) for t, v in c.items() if t})
    on_click = xml_click_handlers(srcs, per_file, contents, syn_ids, types, names)
    aar_layouts = aar.get('layout', set())
    # An app layout of an AAR layout's name overrides it (app resources come first): written when the
    # app's code looks up ids that the AAR's lacks, with the AAR's views too (the library's code keeps them).
    overrides = set()
    for lay in sorted(aar_layouts & set(contents)):
        aar_ids = {}
        for f in glob.glob(os.path.join(AAR_RES, '*', 'layout*', lay + '.xml')):
            for m in re.finditer(r'<([\w.$]+)\s[^>]*?android:id="@\+id/(\w+)"', open(f, encoding='utf-8', errors='replace').read()):
                aar_ids.setdefault(m.group(2), m.group(1))
        if set(i for i in contents[lay] if i) - set(aar_ids):
            overrides.add(lay)
            LIBRARY_KEPT.update((lay, i) for i in aar_ids if i not in contents[lay])
            for i, tag in aar_ids.items():
                contents[lay].setdefault(i, collections.Counter())[tag] += 1
            report['layouts over AAR ones'] += 1
    # A custom view that looks up, in the content it inflates into itself, the id it carries in its
    # parent's layout would find itself: the parent includes it from a layout of its own, and the
    # include gives it the id after its constructor ran.
    self_ids = collections.defaultdict(set)  # custom view class -> ids its own file looks up
    for s, lays, found, _, _, lays_through in per_file:
        if lays and types.is_view(s.cls) and not s.kotlin:
            ids = set(found)
            for _, fnd in (lays_through or ()):
                ids |= set(fnd)
            self_ids[s.package + '.' + s.cls] |= ids
    included = {}  # custom view class -> the layout that holds it as its root
    # a custom group whose own content holds a list or a pager shows content (the emoji panel's
    # EmojiFrameLayout): it takes the room left in its screen, and its content fills it
    LAYOUT_CONTENTS.update(contents)
    for lay, owner in SELF_INFLATED.items():
        SELF_IDS.update(contents.get(lay, {}))
        if any(is_content(pick_type(c, types), types) for c in contents.get(lay, {}).values()):
            CONTENT_VIEWS.add(owner)
            FILLED_CONTENT.add(lay)
    CONTENT_VIEWS.update(spec_sized_views())
    CONTENT_VIEWS.update(web_page_groups(types))
    for lay in sorted(names['layout']):
        if lay in aar_layouts and lay not in overrides:
            continue
        ids = contents.get(lay, {})
        # the root is of the class the code casts the inflated root to, else of the kind most of its views'
        # parents are cast to, else a vertical column; a view whose code casts its layout params or parent
        # to another kind sits in a wrapper of that kind (place)
        root = 'LinearLayout'
        if roots.get(lay):
            root = roots[lay].most_common(1)[0][0]
        else:
            kinds = collections.Counter()
            for i in ids:
                if PARENTS.get((lay, i)) is None:
                    kinds.update(kind_of(lay, i) or {})
            if kinds:
                root = kinds.most_common(1)[0][0]
        if lay in textview_root:
            root = 'TextView'
        root_id = ROOT_IDS.get(lay) if ROOT_IDS.get(lay) in ids else None
        if root_id:
            # the code casts this view's layout params to its list's: the view is the row's root
            root = pick_type(ids[root_id], types)
            if root == 'View':
                root = 'LinearLayout'
            ids = {i: c for i, c in ids.items() if i != root_id}
        overlay = None
        if lay in BACKGROUND_AREAS and root == 'LinearLayout' and not root_id and BACKGROUND_AREAS[lay] in ids and len(ids) > 1 \
                and all(i == BACKGROUND_AREAS[lay] or i in CONTAINER_IDS or is_content(pick_type(c, types), types) for i, c in ids.items()) \
                and not any(PARENTS.get((lay, i)) for i in ids):
            # a background area at the top and content areas (a fragment's container, a container of a
            # full-size overlay) that cover it: a frame, its areas filling it (DiscoverActivity's topView)
            root, overlay = 'FrameLayout', BACKGROUND_AREAS[lay]
        root_simple = root.rsplit('.', 1)[-1].split('$')[-1]
        chain = [root_simple] + types.ancestors(root_simple)
        # scroll views, lists, pagers and tab strips take no children from XML (or just one)
        is_group = (not any(c in CHILDLESS for c in chain)
                    and (types.is_sub(root_simple, 'ViewGroup') or root_simple in ('LinearLayout', 'FrameLayout', 'RelativeLayout', 'ConstraintLayout')))
        lines = ['<?xml version="1.0" encoding="utf-8"?>']
        views = []
        for i in sorted(ids):
            cls = pick_type(ids[i], types)
            if cls == 'View' and i not in CONTAINER_IDS and any(t and t != 'View' for t in global_types.get(i, ())):
                # no code of this layout tells: the class that the code looks this id up as elsewhere (a view
                # holder that no layout of its own names, a base class)
                cls = pick_type(global_types[i], types)
            if (cls == 'View' and i not in CONTAINER_IDS and re.match(r'btn(?:_|[A-Z0-9]|$)', i)
                    and not any(i in all_parents(PARENTS.get((lay, j))) for j in ids)):
                # a button that no code gives a class (btn_start_check, btn_live_send_gift): a Button with a word
                cls = 'Button'
            if cls == 'View' and (lay, i) in VIEW_GROUPS:
                cls = 'LinearLayout'  # (a click group that holds its labels or its word: see click_groups)
            if (lay, i) in SAME_CLASS_AS:
                cls = dict(views).get(SAME_CLASS_AS[(lay, i)], cls)  # (see SAME_CLASS_AS)
            views.append((i, cls))
        if lay in synthetic:
            SYNTHETIC_VIEWS[lay] = [(i, cls, None if (lay, i) in REFRESH_LISTS or (lay, i) in STATE_GROUPS else first_parent(PARENTS.get((lay, i))))
                                  for i, cls in views if i in synthetic[lay]]  # (the screen still reaches a refreshed list, a state's views)
        emitted = LAYOUT_VIEWS.setdefault(lay, {})
        LAYOUT_ROOTS[lay] = root
        if root_id:
            emitted[root_id] = root
        # a list row, a dialog's or a custom view's content is as high as its views; a screen's fills it
        root_height = 'wrap_content' if lay in ROW_LAYOUTS and lay not in FILLED_CONTENT else 'match_parent'
        if not is_group and root != 'LinearLayout':
            SINGLE_VIEW_LAYOUTS.add(lay)
            rid = ''
            if len(views) == 1:
                rid = ' android:id="@+id/%s"' % views[0][0]
                emitted[views[0][0]] = root
            lines.append('%s %s%s\n    android:layout_width="match_parent"\n    android:layout_height="wrap_content"%s />'
                         % (tag_open(root), ANDROID_NS, rid, text_attr(root, types)))
        else:
            extra = '\n    android:orientation="vertical"' if root == 'LinearLayout' else ''
            if root_id:
                extra = '\n    android:id="@+id/%s"' % root_id + extra
            lines.append('%s %s\n    android:layout_width="match_parent"\n    android:layout_height="%s"%s>'
                         % (tag_open(root), ANDROID_NS, root_height, extra))
            children = collections.defaultdict(list)
            for i, cls in views:
                for par in all_parents(PARENTS.get((lay, i))):
                    children[None if root_id and par == root_id else par].append((i, cls))

            def is_area(i, cls):
                # the screen's content area: a fragment container, a list, a pager, a web page, a scroll view holding the page
                if i not in CONTAINER_IDS and input_bar(cls, types):
                    return False  # (an input bar sits at the screen's foot: see input_bar)
                if (lay, i) in KEYBOARD_PANELS:
                    return False  # (see keyboard_panels)
                if i in CONTAINER_IDS and EVENT_CONTAINERS.get(i) and any(is_content(c, types) for j, c in views if j != i):
                    return False  # a panel the screen fills only on an event, beside its pager or list: as high as the panel
                return i in CONTAINER_IDS or is_content(cls, types) or (lay, i) in SCROLL_AREAS or takes_offered_room(cls, types)

            def height_of(i, cls, column):
                """layout_height (and weight) of a view: in a screen's column, its content area (a fragment
                container, a list, a pager, a web page) takes the room left; a view that would take all the
                room it is offered at wrap_content (a bare View, a SurfaceView, a pager) gets a fixed height."""
                content = is_area(i, cls)
                if content and column:
                    return '0dp"\n%s    android:layout_weight="1'
                if fills_at_most(cls, types):
                    return '240dp' if content else '48dp'
                if any(c.endswith(('Banner', 'BannerView')) for c in chain_of(cls, types)):
                    return '160dp'  # an image pager: at wrap_content its pager takes all the room
                return 'wrap_content'

            def emit(i, cls, ind, column, height=None, pos=''):
                height = row_list_height(lay, cls, height, types)
                if height is None and (lay, cls) in VERTICAL_TEXTS:
                    height = VERTICAL_TEXTS[(lay, cls)]  # (see VERTICAL_TEXTS)
                if height is None and not children.get(i) and 'ConstraintLayout' in chain_of(cls, types) \
                        and height_of(i, cls, column) == 'wrap_content':
                    # a ConstraintLayout with no views in the layout measures, at wrap_content, to all the
                    # room it is offered (the gift wall's header_layout in its AppBarLayout): as high as a
                    # bare View, so that it takes no room from the screen's content area
                    height = '48dp'
                    BOUNDED.add((lay, i))
                elif height is None and not children.get(i) and height_of(i, cls, column) == '48dp' and 'ViewGroup' in chain_of(cls, types) \
                        and group_as_bare_view(chain_of(cls, types)[:chain_of(cls, types).index('ViewGroup')]):
                    BOUNDED.add((lay, i))
                h = (height or height_of(i, cls, column)).replace('%s', ind) + pos.replace('%s', ind)
                if i in fragments:
                    lines.append('\n%s<fragment\n%s    android:name="%s"\n%s    android:id="@+id/%s"\n%s    android:layout_width="match_parent"\n'
                                 '%s    android:layout_height="%s" />' % (ind, ind, fragments[i], ind, i, ind, ind, h))
                    return
                kids = children.get(i, [])
                emitted.setdefault(i, cls)
                if not kids and i in self_ids.get(cls, ()):
                    if cls not in included:
                        inc = base = 'include_' + snake(cls.rsplit('.', 1)[-1].split('$')[-1])
                        n = 2
                        while inc in names['layout'] or inc in aar_layouts:
                            inc = '%s_%d' % (base, n)
                            n += 1
                        included[cls] = inc
                        with open(os.path.join(RES, 'layout', inc + '.xml'), 'w') as f:
                            f.write('<?xml version="1.0" encoding="utf-8"?>\n%s %s\n    android:layout_width="match_parent"\n'
                                    '    android:layout_height="wrap_content"%s />\n' % (tag_open(cls), ANDROID_NS, text_attr(cls, types)))
                        report['layouts'] += 1
                    lines.append('\n%s<include\n%s    layout="@layout/%s"\n%s    android:id="@+id/%s"\n%s    android:layout_width="match_parent"\n'
                                 '%s    android:layout_height="%s" />' % (ind, ind, included[cls], ind, i, ind, ind, h))
                    return
                extra = view_words(lay, i, cls, types).replace('\n    ', '\n' + ind)
                if (lay, i) in TAPPED and (lay, i) not in TAP_PICTURED and not kids and i not in ANIM_VIEWS:
                    # a control that the code taps and tells apart by its id (case R.id.iv_grab) but never gives
                    # a picture or content: the layout gave it its face, here a plain placeholder of a button's size
                    their = (((lay, i) in CLICKED or (lay, i) in on_click) and (lay, i) not in PICTURED  # the rule below
                             and chain_of(cls, types)[0] in ('ImageView', 'AppCompatImageView', 'ImageButton')
                             and height in (None, 'wrap_content', '48dp'))
                    if 'ImageView' in chain_of(cls, types) and not their:
                        if not os.path.exists(os.path.join(RES, 'drawable', 'view_tap_placeholder.xml')):
                            with open(os.path.join(RES, 'drawable', 'view_tap_placeholder.xml'), 'w') as f:
                                f.write('<?xml version="1.0" encoding="utf-8"?>\n<shape %s>\n    <solid android:color="#E53935" />\n'
                                        '    <size android:width="48dp" android:height="48dp" />\n</shape>\n' % ANDROID_NS)
                        extra += '\n%s    android:src="@drawable/view_tap_placeholder"' % ind
                    elif (h.startswith('wrap_content') and 'ViewGroup' in chain_of(cls, types)
                          and not any(c in CONTENT_VIEWS for c in chain_of(cls, types))):
                        h = '48dp' + h[len('wrap_content'):]
                elif ((lay, i) in TAPPED and (lay, i) not in FILLED_GROUPS and not kids and h.startswith('wrap_content') and i not in ANIM_VIEWS
                      and 'ViewGroup' in chain_of(cls, types) and not any(c in CONTENT_VIEWS for c in chain_of(cls, types))):
                    # an empty group that the code taps and tells apart by id (the profile's bottom bar's
                    # accostLayout_userinfoBottom), whose background or size the code sets but which it fills with
                    # nothing: a button, of a button's height
                    h = '48dp' + h[len('wrap_content'):]
                    TAPPED_GROUPS.add((lay, i))
                    if not os.path.exists(os.path.join(RES, 'drawable', 'tap_group_placeholder.xml')):
                        with open(os.path.join(RES, 'drawable', 'tap_group_placeholder.xml'), 'w') as f:
                            f.write('<?xml version="1.0" encoding="utf-8"?>\n<shape %s\n    android:shape="rectangle">\n'
                                    '    <solid android:color="#FFF3E0DD" />\n    <stroke android:width="1dp" android:color="#FFE0564C" />\n'
                                    '    <corners android:radius="8dp" />\n</shape>\n' % ANDROID_NS)
                    extra += '\n%s    android:background="@drawable/tap_group_placeholder"' % ind  # its face, until the code gives one
                if (lay, i) in MARRY_BUTTON_FACES:
                    # (see marry_buttons) a dark face under the light words that the code paints on the button
                    if not os.path.exists(os.path.join(RES, 'drawable', 'marry_button_placeholder.xml')):
                        with open(os.path.join(RES, 'drawable', 'marry_button_placeholder.xml'), 'w') as f:
                            f.write('<?xml version="1.0" encoding="utf-8"?>\n<shape %s\n    android:shape="rectangle">\n'
                                    '    <solid android:color="#FFAD1457" />\n    <corners android:radius="8dp" />\n</shape>\n' % ANDROID_NS)
                    extra += '\n%s    android:background="@drawable/marry_button_placeholder"' % ind
                if i in ANIM_VIEWS:
                    # the code casts its drawable to an AnimationDrawable: a frame animation
                    if not os.path.exists(os.path.join(RES, 'drawable', 'view_frame_animation.xml')):
                        write_animation_list('view_frame_animation')
                    extra += '\n%s    android:%s="@drawable/view_frame_animation"' % (ind, ANIM_VIEWS[i])
                if 'ViewStub' in chain_of(cls, types):
                    # a ViewStub inflates a layout: the views the code looks up after it are in this layout
                    if not os.path.exists(os.path.join(RES, 'layout', 'view_stub_content.xml')):
                        with open(os.path.join(RES, 'layout', 'view_stub_content.xml'), 'w') as f:
                            f.write('<?xml version="1.0" encoding="utf-8"?>\n<FrameLayout %s\n    android:layout_width="match_parent"\n'
                                    '    android:layout_height="wrap_content" />\n' % ANDROID_NS)
                    extra += '\n%s    android:layout="@layout/view_stub_content"' % ind
                # (a custom view's own tv_title may be the one the lookup finds: those ids stay)
                if starts_gone(lay, i, cls):
                    # (or that it shows and hides only on events, as a mode the user turns on: ExpressManagerActivity's
                    # edit bars, shown and hidden by toggleEditMode from taps and the server's answers)
                    # the code only ever shows it (the check's result, once the check has run): it starts hidden
                    extra += '\n%s    android:visibility="gone"' % ind
                    GONE_AT_START.add((lay, i))
                extra += bar_part_hidden(lay, i, ind)
                extra += kind_view_in_row(lay, i, extra, ind, kids)
                extra += tip_frame_background(lay, i, ind)
                if (((((lay, i) in CLICKED or (lay, i) in on_click) and (lay, i) not in PICTURED)
                     or ((lay, i) in ROW_FACES and (lay, i) not in TAP_PICTURED and lay in ROW_LAYOUTS))
                        and chain_of(cls, types)[0] in ('ImageView', 'AppCompatImageView', 'ImageButton')
                        and not kids and height in (None, 'wrap_content', '48dp')):
                    # (also a row's ImageView that the code shows alone, hiding the row's other views, and gives no
                    # picture: the row's face, ExpressManagerActivity's add cell imageView_add)
                    # an ImageView that the code clicks but never gives a picture, shows or sizes (the main
                    # tabs' inviteRedPacketView, 2131299216): the layout gave its picture; a placeholder
                    # shape and a size, so that it shows and can be tapped
                    if not os.path.exists(os.path.join(RES, 'drawable', 'placeholder_button.xml')):
                        with open(os.path.join(RES, 'drawable', 'placeholder_button.xml'), 'w') as f:
                            f.write('<?xml version="1.0" encoding="utf-8"?>\n<shape %s\n    android:shape="rectangle">\n'
                                    '    <solid android:color="#FFE0564C" />\n    <size android:width="48dp" android:height="48dp" />\n'
                                    '</shape>\n' % ANDROID_NS)
                    extra += '\n%s    android:src="@drawable/placeholder_button"' % ind
                    h = '48dp' + pos.replace('%s', ind)
                    PLACEHOLDER_BUTTONS.add((lay, i))
                if (lay, i) in TEXT_BUTTONS and chain_of(cls, types)[0] in ('TextView', 'AppCompatTextView') and not kids:
                    extra += text_button_look(ind)
                    TEXT_BUTTON_LOOKS.add((lay, i))
                clicked = (lay, i) in CLICKED or (lay, i) in on_click or (lay, i) in TAPPED
                extra += clicked_picture(lay, i, cls, kids, height, clicked, extra, ind, types)
                h = sized_click_group(lay, i, cls, kids, h, clicked, types)
                h = pictureless_group(lay, i, cls, kids, h, clicked, types)
                h = unsized_clicked(lay, i, cls, kids, h, clicked, types)
                h = width_spacer(lay, i, cls, kids, h, types)
                h = backdrop_height(lay, i, kids, h)
                extra += library_kept(lay, i, extra, ind)
                extra += click_group_height(lay, i, kids, ind)
                extra += vertical_fill(i, cls, kids, ind, types)
                extra += shared_row_button_face(lay, i, ind)
                if (lay, i) in on_click:
                    # the screen's public handler that no code wires: the layout named it
                    extra += '\n%s    android:onClick="%s"' % (ind, on_click[(lay, i)])
                if (lay not in managed_unknown and i not in managed[lay] and is_instance(cls, 'RecyclerView', types)
                        and not self_managed(cls)):
                    # no code gives this list a LayoutManager: the layout must have named one
                    extra += '\n%s    app:layoutManager="androidx.recyclerview.widget.LinearLayoutManager"' % ind
                lines.append('\n%s%s\n%s    android:id="@+id/%s"\n%s    android:layout_width="match_parent"\n'
                             '%s    android:layout_height="%s"%s%s'
                             % (ind, tag_open(cls), ind, i, ind, ind, h, extra, '>' if kids else ' />'))
                if (lay, i) in PLACEHOLDER_BUTTONS:
                    lines[-1] = lines[-1].replace('android:layout_width="match_parent"', 'android:layout_width="48dp"', 1)
                if (lay, i) in WORDED_GROUPS and not kids:
                    lines[-1] = worded_group(lines[-1], BAR_WORDS.get((lay, i), i), cls, ind)
                if kids:
                    simple = cls.rsplit('.', 1)[-1].split('$')[-1]
                    if simple == 'LinearLayout':
                        lines[-1] = lines[-1][:-1] + '\n%s    android:orientation="vertical">' % ind
                    lines.extend(group_word(lay, i, ind))
                    if not button_face(lay, i, cls, kids, ind, place, types):
                        stack(kids, cls, ind + '    ', False)
                    lines.append('\n%s%s>' % (ind, tag_close(cls)))

            def give_way(kids, parent, ind):
                """Writes a screen's views whose bars are higher than a phone's screen (see crowded_bars): the
                bars in a scroll view of their own, in a group of the parent's kind, and the content areas
                below it, each taking as much room as the bars' scroll view."""
                areas = [kv for kv in kids if is_area(*kv)]
                if sectioned_page(areas, types):
                    areas = []  # (see sectioned_page) the areas scroll with the bars, each at its own height
                feet = [kv for kv in kids if kv not in areas and (input_bar(kv[1], types) or bottom_bar(kv[1], types))]  # (see input_bar, bottom_bar)
                bars = [kv for kv in kids if kv not in areas and kv not in feet]
                constraint = 'ConstraintLayout' in chain_of(parent, types)
                column_open(ind, '0dp"\n%s    app:layout_constraintTop_toTopOf="parent"\n%s    app:layout_constraintBottom_toBottomOf="parent'
                            % (ind, ind) if constraint else 'match_parent')
                inner = full_class(next((c for c in chain_of(parent, types) if c in PLAIN_GROUPS), 'LinearLayout'))
                lines.append('\n%s    <ScrollView\n%s        android:layout_width="match_parent"\n%s        android:layout_height="0dp"\n'
                             '%s        android:layout_weight="1">\n%s        <%s\n%s            android:layout_width="match_parent"\n'
                             '%s            android:layout_height="wrap_content"%s>'
                             % (ind, ind, ind, ind, ind, inner, ind, ind,
                                '\n%s            android:orientation="vertical"' % ind if inner.endswith('.LinearLayout') else ''))
                stack(bars, inner, ind + '            ', False)
                panel_rooms(lay, bars, lines)
                lines.append('\n%s        </%s>\n%s    </ScrollView>' % (ind, inner, ind))
                chunks = []
                for k, kc in areas:
                    chunks.append((k, len(lines)))
                    if self_filled_area(kc, types):
                        scrolled_area(k, kc, ind + '    ')
                        continue
                    place(k, kc, 'LinearLayout', ind + '    ', True)
                    area_panel_room(lay, k, lines, chunks[-1][1])
                for k, kc in feet:
                    if bottom_bar(kc, types):
                        continue
                    chunks.append((k, len(lines)))
                    place(k, kc, 'LinearLayout', ind + '    ', False)
                    FEET.add((lay, k))
                own_later(chunks)
                for k, kc in feet:
                    if bottom_bar(kc, types):  # (after a custom view moved last by own_later: the foot stays the foot)
                        place(k, kc, 'LinearLayout', ind + '    ', False)
                        FEET.add((lay, k))
                lines.append('\n%s</LinearLayout>' % ind)
                GIVEN_WAY.add(lay)

            def self_shown(cls):
                """A view class of the tree that calls setVisibility(VISIBLE) on itself (a layer that shows itself)."""
                return any(x.package + '.' + x.cls == cls and re.search(r'(?<![\w.])(?:this\.)?setVisibility\(\s*(?:View\.)?VISIBLE\s*\)', x.code)
                           for x in srcs)

            def write_chat_page(parts, ind):
                """Writes a chat page (see chat_page): its title bar at the top, its message list taking the room
                left, its input bar at the foot: the field in one row with the send button and the icons beside it,
                the bar's other views below it, and the panels the code opens under the bar."""
                top, listed, over, row, foot = parts
                ROOMS.difference_update((lay, k) for k, kc in row + foot)  # (the bar's lists are no content of the page)
                column_open(ind, 'match_parent')
                lines.append('\n%s    <FrameLayout\n%s        android:layout_width="match_parent"\n%s        android:layout_height="wrap_content">'
                             % ((ind,) * 3))
                for k, kc in top:
                    place(k, kc, 'FrameLayout', ind + '        ', False)
                lines.append('\n%s    </FrameLayout>' % ind)
                lines.append('\n%s    <FrameLayout\n%s        android:layout_width="match_parent"\n%s        android:layout_height="0dp"\n'
                             '%s        android:layout_weight="1">' % ((ind,) * 4))
                for k, kc in listed + over:
                    start = len(lines)
                    place(k, kc, 'FrameLayout', ind + '        ', False, 'match_parent' if (k, kc) in listed else None)
                    if (k, kc) in over and self_shown(kc) and 'android:visibility' not in lines[start]:
                        # a layer whose own class shows itself when it plays (BoomLightView.show, the crystal flower,
                        # the animation layer): it starts gone, over nothing
                        lines[start] = lines[start].replace('android:layout_height=', 'android:visibility="gone"\n%s            android:layout_height=' % ind, 1)
                    if (k, kc) in over and ((lay, k) in SHOWN or (lay, k) in NOT_ONLY_SHOWN) and 'android:visibility' not in lines[start]:
                        # a layer the code shows and hides (the video talk view): it starts gone, over nothing
                        lines[start] = lines[start].replace('android:layout_height=', 'android:visibility="gone"\n%s            android:layout_height=' % ind, 1)
                        GONE_AT_START.add((lay, k))
                        SHOWN_SRC.setdefault((lay, k), next((x[3] for x in EXPECTS if x[0] == lay), None))
                lines.append('\n%s    </FrameLayout>' % ind)
                lines.append('\n%s    <LinearLayout\n%s        android:id="@+id/chat_input_row"\n%s        android:layout_width="match_parent"\n'
                             '%s        android:layout_height="wrap_content"\n%s        android:orientation="horizontal">' % ((ind,) * 5))
                for k, kc in row:
                    start = len(lines)
                    place(k, kc, 'LinearLayout', ind + '        ', False)
                    field = 'EditText' in chain_of(kc, types)
                    lines[start] = lines[start].replace('android:layout_width="match_parent"', 'android:layout_width="0dp"\n%s            android:layout_weight="1"'
                                                        % ind if field else 'android:layout_width="wrap_content"', 1)
                lines.append('\n%s    </LinearLayout>' % ind)
                for k, kc in foot:
                    start = len(lines)
                    place(k, kc, 'LinearLayout', ind + '    ', False)
                    if k in CONTAINER_IDS or k in handed_containers():
                        # a panel the code opens on a tap (the extras menu, the emoji panel): a panel's room, shown by the code
                        lines[start] = lines[start].replace('android:layout_height="wrap_content"', 'android:layout_height="%ddp"\n%s        '
                                                            'android:visibility="gone"' % (PANEL_DP, ind), 1)
                        CHAT_PANELS.add((lay, k))
                        if (lay, k) in SHOWN_SRC:
                            GONE_AT_START.add((lay, k))
                        SHOWN_SRC.setdefault((lay, k), next((x[3] for x in EXPECTS if x[0] == lay), None))
                    elif is_area(k, kc) and any(c in ('ListView', 'RecyclerView') for c in chain_of(kc, types)):
                        # a list of the bar (the quick replies, the stickers found for the typed word): a row's room
                        # when it shows, as it grows with its items (empty at wrap_content, it was 0 tall at the foot)
                        lines[start] = lines[start].replace('android:layout_height="wrap_content"', 'android:layout_height="wrap_content"\n%s        '
                                                            'android:minHeight="64dp"' % ind, 1)
                        lines[start] = bar_list_starts_gone(lines[start], ind)
                lines.append('\n%s</LinearLayout>' % ind)
                CHAT_PAGES.add(lay)

            def scrolled_area(k, kc, ind):
                # (see self_filled_area) the area's own content at its height, in a scroll view of the area's room
                lines.append('\n%s<ScrollView\n%s    android:layout_width="match_parent"\n%s    android:layout_height="0dp"\n'
                             '%s    android:layout_weight="1">' % (ind, ind, ind, ind))
                place(k, kc, 'ScrollView', ind + '    ', False, 'wrap_content')
                lines.append('\n%s</ScrollView>' % ind)

            def column_open(ind, height):
                lines.append('\n%s<LinearLayout\n%s    android:layout_width="match_parent"\n%s    android:layout_height="%s"\n'
                             '%s    android:orientation="vertical">' % (ind, ind, ind, height, ind))

            def place(i, cls, parent, ind, column, height=None, pos=''):
                """Writes view i in a parent of class parent; returns the id of what it wrote there."""
                if (lay, i) in SHARED_ROW_BUTTONS:
                    # the holders' own buttons, one over the other in one frame (see shared_row_buttons)
                    shared = SHARED_ROW_BUTTONS[(lay, i)]
                    if i == shared[0]:
                        lines.append('\n%s<FrameLayout\n%s    android:id="@+id/wrap_%s"\n%s    android:layout_width="match_parent"\n'
                                     '%s    android:layout_height="wrap_content">' % (ind, ind, i, ind, ind))
                        for k, kc in views:
                            if k in shared:
                                emit(k, kc, ind + '    ', False)
                        lines.append('\n%s</FrameLayout>' % ind)
                    return 'wrap_' + shared[0]
                want = kind_of(lay, i)
                want = want and want.most_common(1)[0][0]
                if want and not is_instance(parent, want, types):
                    # the code casts this view's layout params or parent to another kind of parent: it sits in one
                    content = is_area(i, cls)
                    wh = height or ('0dp"\n%s    android:layout_weight="1' if content and column else 'wrap_content')
                    wid = 'wrap_' + i
                    lines.append('\n%s%s\n%s    android:id="@+id/%s"\n%s    android:layout_width="match_parent"\n%s    android:layout_height="%s">'
                                 % (ind, tag_open(want), ind, wid, ind, ind, (wh + pos).replace('%s', ind)))
                    emit(i, cls, ind + '    ', False, 'match_parent' if content and (column or height) else None)
                    lines.append('\n%s%s>' % (ind, tag_close(want)))
                    return wid
                if 'ViewStub' in chain_of(cls, types) and any(c in ('RelativeLayout', 'ConstraintLayout') for c in chain_of(parent, types)):
                    # a ViewStub below which others are laid: it inflates into a frame of its own, whose id stays
                    # (the stub's view takes the stub's place and not its id: the profile's title bar)
                    wid = 'wrap_' + i
                    lines.append('\n%s<FrameLayout\n%s    android:id="@+id/%s"\n%s    android:layout_width="match_parent"\n%s    android:layout_height="%s">'
                                 % (ind, ind, wid, ind, ind, ((height or 'wrap_content') + pos).replace('%s', ind)))
                    emit(i, cls, ind + '    ', False)
                    lines.append('\n%s</FrameLayout>' % ind)
                    return wid
                emit(i, cls, ind, column, height, pos)
                return i

            def stack(kids, parent, ind, fill):
                """Writes the views kids in a parent of class parent so that none covers another: in a column
                (a LinearLayout's own, else one inside the parent), one below the other in a RelativeLayout or
                ConstraintLayout, at growing top margins in a FrameLayout. With fill (a screen's root), its
                content area (a fragment container, a list, a pager) takes the room left."""
                ch = chain_of(parent, types)
                if fill and lay in SCREENS:
                    ROOMS.update((lay, k) for k, kc in kids if is_area(k, kc) and 'WebView' not in chain_of(kc, types))
                if fill:
                    # a screen's title bar (a group or toolbar named title: AirDropDetailActivity's
                    # titleAirDropDetail) is at its top, above its content area
                    kids = sorted(kids, key=lambda kv: not (re.search(r'(?i)title', kv[0]) and not is_area(*kv)
                                                             and 'ViewGroup' in chain_of(kv[1], types)))
                if (fill and lay in SCREENS and lay not in tab_layouts and not overlay
                        and crowded_bars(lay, kids, parent, is_area, children, types)):
                    parts = chat_page(lay, kids, is_area, types)
                    if parts:
                        write_chat_page(parts, ind)
                        return
                    over = overlays_over_crowded(kids, parent, is_area, children, types)
                    give_way([kv for kv in kids if kv not in over], parent, ind)
                    for k, kc in over:
                        place(k, kc, parent, ind, False, 'match_parent')
                    return
                if 'LinearLayout' in ch:
                    chunks = []
                    for k, kc in kids:
                        chunks.append((k, len(lines)))
                        place(k, kc, parent, ind, fill and ch[0] == 'LinearLayout')
                    if ch[0] == 'LinearLayout':
                        icon_rows(lines, chunks, 'linear', ind)
                    return
                mode = ('relative' if 'RelativeLayout' in ch else 'constraint' if 'ConstraintLayout' in ch
                        else 'frame' if 'FrameLayout' in ch and not any(c in CHILDLESS for c in ch) else None)
                ontop = [kv for kv in kids if kv[0] in OVERLAY_IDS] if mode else []
                if ontop and len(ontop) < len(kids):
                    # a container that the code only adds a fragment to on the back stack (InviteForRedPaperActivity's
                    # contentWrapView): a page shown over the others, as big as its parent, written after them
                    stack([kv for kv in kids if kv not in ontop], parent, ind, fill)
                    for k, kc in ontop:
                        place(k, kc, parent, ind, False, '0dp"\n%s    app:layout_constraintTop_toTopOf="parent"\n'
                              '%s    app:layout_constraintBottom_toBottomOf="parent' if mode == 'constraint' else 'match_parent')
                    return
                if mode is None:
                    column_open(ind, 'match_parent' if fill else 'wrap_content')
                    for k, kc in kids:
                        place(k, kc, 'LinearLayout', ind + '    ', fill)
                    lines.append('\n%s</LinearLayout>' % ind)
                    return
                if overlay and fill and mode == 'frame':
                    for k, kc in sorted(kids, key=lambda kv: kv[0] != overlay):
                        place(k, kc, parent, ind, False, '200dp' if k == overlay else 'match_parent')
                    return
                order = sorted(kids, key=lambda kv: is_area(kv[0], kv[1]))
                prev, top = None, 0
                # (an area cast to the parent's kind stays out; where the areas are all plain lists, only a cast by
                # this layout's own code counts, not one of another layout's view of that id: the search page's lists)
                plain = all(chain_of(kc, types)[0] in ('RecyclerView', 'ListView', 'GridView') for k, kc in order if is_area(k, kc))
                cast = {k: parent_kind.get((lay, k)) if plain else kind_of(lay, k) for k, kc in order}
                shared = [kv for kv in order if (is_area(kv[0], kv[1]))
                          and not (cast[kv[0]] and is_instance(parent, cast[kv[0]].most_common(1)[0][0], types))]
                if fill and mode in ('relative', 'constraint') and len(shared) > 1 and order[-len(shared):] == shared:
                    # several content areas (a pager and a search list) share the room left under the bars, as
                    # in a column: a column of them below the last bar
                    order = order[:-len(shared)]
                    for k, kc in order:
                        if mode == 'relative':
                            pos = '"\n%s    android:layout_below="@id/' + prev if prev else ''
                        else:
                            pos = ('"\n%s    app:layout_constraintTop_toBottomOf="@id/' + prev if prev
                                   else '"\n%s    app:layout_constraintTop_toTopOf="parent')
                        prev = place(k, kc, parent, ind, False, None, pos)
                    below = (('\n%s    android:layout_below="@id/%s"' % (ind, prev)) if mode == 'relative' else
                             ('\n%s    app:layout_constraintTop_toBottomOf="@id/%s"\n%s    app:layout_constraintBottom_toBottomOf="parent"'
                              % (ind, prev, ind))) if prev else ('' if mode == 'relative' else
                             '\n%s    app:layout_constraintTop_toTopOf="parent"\n%s    app:layout_constraintBottom_toBottomOf="parent"' % (ind, ind))
                    lines.append('\n%s<LinearLayout\n%s    android:layout_width="match_parent"\n%s    android:layout_height="%s"%s\n'
                                 '%s    android:orientation="vertical">' % (ind, ind, ind, 'match_parent' if mode == 'relative' else '0dp',
                                                                       below, ind))
                    for k, kc in shared:
                        place(k, kc, 'LinearLayout', ind + '    ', True)
                    lines.append('\n%s</LinearLayout>' % ind)
                    return
                chunks = []  # (id, first line) of each view written below, to write them in another order
                for n, (k, kc) in enumerate(order):
                    chunks.append((k, len(lines)))
                    content = is_area(k, kc)
                    last = n == len(order) - 1
                    height = None
                    if mode == 'relative':
                        pos = '"\n%s    android:layout_below="@id/' + prev if prev else ''
                        if content:
                            height = 'match_parent' if fill and last else '240dp'
                    elif mode == 'constraint':
                        pos = ('"\n%s    app:layout_constraintTop_toBottomOf="@id/' + prev if prev
                               else '"\n%s    app:layout_constraintTop_toTopOf="parent')
                        if content:
                            height = ('0dp"\n%s    app:layout_constraintBottom_toBottomOf="parent' if fill and last else '240dp')
                    else:
                        pos = '"\n%s    android:layout_marginTop="%ddp' % ('%s', top) if top else ''
                        height = ('match_parent' if fill and last else '240dp') if content else '48dp'
                        top += 240 if content else 48
                    # pos begins by closing the quote of the height attribute it follows
                    prev = place(k, kc, parent, ind, False, height, pos)
                if mode in ('relative', 'constraint'):
                    icon_rows(lines, chunks, mode, ind)
                own_later(chunks)

            def own_later(chunks):
                """A custom view whose own content holds an id that this layout holds too (the profile's
                header, whose honour list is a `recyclerView`, beside the page's `recyclerView`) comes after
                the layout's own views in the file, so that a lookup from the page finds the page's view
                first; where the views sit (layout_below, constraints, margins) does not change."""
                later = []
                for n, (k, _) in enumerate(chunks):
                    shared_ids = set(self_ids.get(dict(views).get(k, ''), ())) & (set(ids) - {k})
                    if shared_ids:
                        later.append(n)
                        FIRST.update((lay, x, k) for x in shared_ids)
                if not later or later[-1] == len(chunks) - 1 and len(later) == 1:
                    return
                bounds = [b for _, b in chunks] + [len(lines)]
                parts = [lines[bounds[n]:bounds[n + 1]] for n in range(len(chunks))]
                lines[bounds[0]:] = [x for n, part in enumerate(parts) if n not in later for x in part] + \
                                    [x for n in later for x in parts[n]]
            column = root_height == 'match_parent'
            scrolls = [kv for kv in children[None] if any(c in ('ScrollView', 'NestedScrollView') for c in chain_of(kv[1], types))
                       and not children.get(kv[0]) and kv[0] not in fragments]
            if column and lay not in ROW_LAYOUTS and len(scrolls) == 1:
                # a screen's one scroll view that holds nothing the code names holds the screen's views (the
                # CP home page's sections), but for fragment containers, pagers and views cast to the root's kind
                sv = scrolls[0]
                def stays_out(k, kc):
                    want = kind_of(lay, k)
                    return (k in CONTAINER_IDS or k in fragments or 'ViewPager' in chain_of(kc, types)
                            or 'ViewPager2' in chain_of(kc, types)
                            or (want and root_simple != 'LinearLayout' and is_instance(root, want.most_common(1)[0][0], types)))
                inner = [kv for kv in children[None] if kv != sv and not stays_out(*kv)]
                if len(inner) >= 2:
                    children[sv[0]] = inner
                    children[None] = [kv for kv in children[None] if kv == sv or stays_out(*kv)]
                    SCROLL_AREAS.add((lay, sv[0]))
                    src = next((x[3] for x in EXPECTS if x[0] == lay), None)
                    for k, kc in inner:
                        if src is not None:
                            EXPECT_MORE.append((lay, k, sv[0], src, 'inside'))
            strip = [kv for kv in children[None] if kv[0] in TAB_STRIPS.get(lay, ())][:1] if lay in tab_layouts else []
            page = None if root_id or overlay or lay in tab_layouts else scrolled_page(
                lay, root, views, children, column and ('screen' in layout_uses.get(lay, ()) or own_page(lay, types)), types)
            lines.extend(page[:1] if page else [])
            if is_bar(lay):
                bar_row(lines, lay, children[None], '            ' if page else '    ', place, types)
            else:
                stack(title_first(lay, [kv for kv in children[None] if kv not in strip], types), root, '            ' if page else '    ',
                      column and not (page and page[2]))
            lines.extend(page[1:2] if page else [])
            strip_at = len(lines)
            for k, kc in strip:
                emit(k, kc, '    ', False)
            strip_lines, lines[strip_at:] = lines[strip_at:], []
            lines.append('\n%s>' % tag_close(root))
            if lay in tab_layouts:
                # TabHost @android:id/tabhost around the views, with its tab content and tab strip
                inner = '\n'.join(lines[1:]).replace(' ' + ANDROID_NS, '').replace('\n', '\n    ')
                inner = inner.replace('android:layout_height="match_parent"', 'android:layout_height="wrap_content"', 1)
                lines = [lines[0], '<TabHost %s\n    android:id="@android:id/tabhost"\n    android:layout_width="match_parent"\n'
                         '    android:layout_height="match_parent">\n    <LinearLayout\n        android:layout_width="match_parent"\n'
                         '        android:layout_height="match_parent"\n        android:orientation="vertical">\n    %s\n'
                         '        <FrameLayout\n            android:id="@android:id/tabcontent"\n            android:layout_width="match_parent"\n'
                         '            android:layout_height="0dp"\n            android:layout_weight="1" />%s\n        <TabWidget\n'
                         '            android:id="@android:id/tabs"\n            android:layout_width="match_parent"\n'
                         '            android:layout_height="wrap_content"%s />\n    </LinearLayout>\n</TabHost>'
                         % (ANDROID_NS, inner, ''.join(strip_lines).replace('\n', '\n    '),
                            '\n            android:visibility="gone"' if strip_lines else '')]
        text = '\n'.join(lines) + '\n'
        text = fill_refresh_list(lay, text, per_file, types)
        text = backdrop_screen(lay, text)
        text = start_form(lay, text)
        if '\n    app:' in text or re.search(r'\n\s+app:', text):
            text = text.replace(ANDROID_NS, ANDROID_NS + ' ' + APP_NS, 1)
        text = wedding_cards(lay, wedding_button_bar(lay, text))
        text = wedding_room_seats(lay, text)
        text = header_views_out(lay, text, per_file)
        text = search_rows_out(lay, text, per_file)
        text = button_comment_words(lay, text, per_file)
        text = card_keyed_words(lay, text, per_file)
        text = mode_comment_words(lay, text, per_file)
        text = shared_refresh_lists(lay, text, per_file)
        text = call_buttons_row(lay, text)
        text = re_placed_views_last(lay, text, per_file)
        text = call_caption_in_its_group(lay, text)
        text = call_name_first(lay, text)
        text = room_screen(lay, room_page(lay, seat_cell(lay, seat_grid(lay, text, types), types), per_file, types), per_file, types)
        text = row_spacers(lay, footer_row(lay, profile_page(lay, story_detail(lay, fate_card_row(lay, text, per_file, types), per_file), per_file), per_file), per_file)
        text = bar_base_group(lay, measure_copy(lay, text, per_file), per_file)
        text = couple_text_buttons(lay, cp_card(lay, couple_popups(lay, stone_row(lay, text))))
        text = tab_item_titles(lay, text)
        text = ring_pages(lay, text)
        text = tab_item_room(lay, room_icon_words(lay, live_summary_page(lay, text)))
        text = couple_readable(lay, text)
        text = ring_box_cell(lay, diary_empty_group(lay, text))
        text = ranking_reload_group(lay, short_video_counts(lay, search_button_face(lay, profile_bar_words(lay, ranking_unused_empty_text(lay, ranking_row_voice_button(lay, text))))))
        text = delete_mark_face(lay, blank_footer(lay, share_channel_words(lay, text, per_file), per_file), per_file)
        text = gift_banner_layouts(lay, text)
        text = select_row_name(lay, text, per_file)
        text = story_title_bar(lay, text)
        text = pk_invite_row(lay, text)
        text = album_empty_group(lay, text)
        text = room_chat_input(lay, text)
        text = splash_board(lay, text)
        text = private_viewer_page(lay, share_check_words(lay, text, per_file), per_file)
        text = hall_entry_icons(lay, car_detail_views(lay, title_bar_backdrop(lay, text), per_file))
        text = fate_tip_in_retry(lay, text)
        text = private_start_form(lay, room_message_bubble(lay, controller_list_sheet(lay, user_manage_panel(lay, pk_panel_sheet(lay, gift_panel_sheet(lay, text))))))
        text = summary_share_word(lay, recharge_way_page(lay, title_bar_right_word(lay, text)))
        text = star_wish_card(lay, text)
        text = couple_id_words(lay, text)
        text = other_views_out(lay, moment_detail_icons(lay, video_touch_area(lay, moments_tab_title(lay, blog_row_counts(lay, text)))))
        text = profile_follow_text(lay, title_left_label(lay, user_row_follow_groups(lay, publish_button_word(lay, main_tab_entries(lay, text)))))
        text = cp_empty_groups(lay, text)
        text = room_people_lists(lay, text)
        text = fit_degree_rows(lay, gift_combo_ring(lay, intimacy_page(lay, text)))
        text = gift_panel_close_area(lay, viewer_avatar_backdrop(lay, text))
        text = contributors_readable(lay, beauty_panel_sheet(lay, text))
        text = medal_progress_bar(lay, room_views_start_gone(lay, text))
        text = fit_names(lay, text)
        text = sign_up_avatar(lay, sex_choice_words(lay, video_match_words(lay, text)))
        text = garage_car_buttons(lay, auto_follow_bar(lay, live_room_row(lay, text)))
        text = seat_mic_mark(lay, sale_room_first_views(lay, family_page_head(lay, floating_room_face(lay, text))))
        text = sale_pair_in_top(lay, text)
        text = publish_page(lay, text)
        text = room_game_panel(lay, text)
        text = cp_rank_podium(lay, cp_level_title(lay, text))
        text = cp_gift_list_page(lay, ring_send_word(lay, marry_coin_icons(lay, text)))
        text = stone_row_pictures(lay, marriage_search_words(lay, text))
        text = square_empty_groups(lay, wedding_host_seat(lay, ring_tile_picture(lay, text)))
        text = sign_sound_next_word(lay, super_number_pay_page(lay, text))
        text = folded_row(lay, chat_picture_box(lay, search_msg_colors(lay, video_row_content(lay, text))))
        text = profile_large_avatar(lay, sale_guest_button(lay, rank_sub_tab_strip(lay, guard_angel_in_box(lay, sale_bid_row(lay, text)))))
        text = password_forms(lay, feedback_submit_word(lay, me_avatar_square(lay, text)))
        text = ring_buy_button(lay, search_basic_picture(lay, cp_rank_rows(lay, text)))
        text = avatar_fills_frame(lay, card_head_first(lay, text))
        text = gift_combo_in_foot(lay, text)
        text = card_rows_fit(lay, text)
        text = gift_wall_panel_over_page(lay, text)
        text = pk_random_card_start_gone(lay, text)
        text = random_card_over_room(lay, audio_room_pk_page(lay, text))
        text = pk_pages_over_panel(lay, text)
        text = moments_tab_back_own_size(lay, text)
        text = video_viewer_top_buttons(lay, text)
        text = discover_rank_avatars_first(lay, text)
        text = cp_home_cover_frame(lay, text)
        text = timeline_hearts(lay, text)
        text = my_marriage_empty_group(lay, text)
        text = wedding_room_fits(lay, text)
        text = guard_angel_anonymous_mark(lay, text)
        text = album_grid_fills_page(lay, text)
        text = inside_pk_seat(lay, inside_pk_view(lay, text))
        text = chat_back_strip(lay, plus_panel_cell_icon(lay, text))
        text = gift_senders_first(lay, gift_source_header(lay, text))
        text = list_dialog_row_icon(lay, text)
        text = notice_list_room(lay, notice_row(lay, text))
        text = gift_shop_tabs_over_pager(lay, text)
        text = inside_pk_dialogs(lay, pk_choice_rows(lay, text))
        text = audio_room_pk_readable(lay, text)
        text = audio_room_pk_seats(lay, text)
        text = photo_viewer_pager_page(lay, text)
        text = dynamic_comment_row(lay, dynamic_details_comments_room(lay, text))
        text = pk_rank_page(lay, text)
        with open(os.path.join(RES, 'layout', lay + '.xml'), 'w') as f:
            f.write(text)
        report['layouts'] += 1
        report['layout views'] += len(views)
    global SYNTHETIC
    SYNTHETIC = synthetic


def ring_box_cell(lay, text):
    """The CP ring box's cell (cp_ring_box_fragment, CpHomeRingAdapter's row in a 4-column grid): its ring picture
    (ring_iv) a square of the cell's size; at wrap_content the loaded picture, taken at the screen's size, made it
    a screen tall, the ring drawn below the window."""
    if lay != 'cp_ring_box_fragment':
        return text
    return re.sub(r'(android:id="@\+id/ring_iv"\n\s*android:layout_width="match_parent"\n\s*android:layout_height=")wrap_content"',
                  r'\g<1>80dp"', text)


def diary_empty_group(lay, text):
    """The CP diary's empty page (cp_daily_activity): its button and words (tvEmptyButton, tvEmptyText) lie in
    its group ll_empty, which the code hides once the pair has entries (CpDailyActivity.updateEmptyState);
    beside the group they stayed shown above the entries."""
    if lay != 'cp_daily_activity':
        return text
    moved = []
    for i in ('tvEmptyButton', 'tvEmptyText'):
        m = re.search(r'\n\n( *)<TextView\n\s*android:id="@\+id/%s"[^>]*?/>' % i, text)
        if not m:
            return text
        moved.append(re.sub(r'\n\s*android:layout_below="[^"]*"', '', m.group(0)))
        below = re.search(r'android:layout_below="(@id/\w+)"', m.group(0)).group(1)
        text = text.replace(m.group(0), '').replace('android:layout_below="@id/%s"' % i, 'android:layout_below="%s"' % below)
    group = re.search(r'( *)(<LinearLayout\n\s*android:id="@\+id/ll_empty"[^>]*?)\s*/>', text)
    if not group:
        return text
    ind = group.group(1)
    return text.replace(group.group(0), ind + group.group(2) + '\n%s    android:orientation="vertical">' % ind
                        + ''.join(re.sub(r'\n( +)', r'\n    \1', x) for x in moved) + '\n%s</LinearLayout>' % ind, 1)


def album_empty_group(lay, text):
    """The CP album's empty page (cp_activity_album): CpAlbumActivity.refreshPhotosView shows tvContent (its
    contentView) while the pair has no photos and hides it once there is one; the page's words (tvEmptyText, the
    album's empty_text) and its add button (tvAddText, with tvAdd, the button's face addBtnBg, which the code never
    writes in) lay beside it, so they stayed above the photos, and the face read "add" too. tvContent is their group
    and the face carries no word."""
    if lay != 'cp_activity_album':
        return text
    moved = []
    for i in ('tvEmptyText', 'tvAdd', 'tvAddText'):
        m = re.search(r'\n\n( *)<TextView\n\s*android:id="@\+id/%s"[^>]*?/>' % i, text)
        if not m:
            return text
        view = re.sub(r'\n\s*android:layout_below="[^"]*"', '', m.group(0))
        moved.append(re.sub(r'\n\s*android:text="[^"]*"', '', view) if i == 'tvAdd' else view)
        below = re.search(r'android:layout_below="(@id/\w+)"', m.group(0)).group(1)
        text = text.replace(m.group(0), '').replace('android:layout_below="@id/%s"' % i, 'android:layout_below="%s"' % below)
    group = re.search(r'( *)<TextView(\n\s*android:id="@\+id/tvContent"[^>]*?)\s*/>', text)
    if not group:
        return text
    ind = group.group(1)
    return text.replace(group.group(0), ind + '<LinearLayout' + group.group(2) + '\n%s    android:orientation="vertical">' % ind
                        + ''.join(re.sub(r'\n( +)', r'\n    \1', x) for x in moved) + '\n%s</LinearLayout>' % ind, 1)


def cp_home_cover_frame(lay, text):
    """The CP home's cover (cp_activity_home_page): CpHomePageActivity binds cp_home's cover_img into
    cover_frame (shown with a cover, its tap the cover's viewer or the picker), the picture cover_image (made 17:10 of
    the page's width) and its words cover_text (their tap the picker). The frame stood 48dp high with the words of its
    id ("cover frame"), the picture and the words below it; the frame holds the picture, the words at its foot.
    Returns the layout's text."""
    if lay != 'cp_activity_home_page':
        return text
    frame = re.search(r'( *)(<FrameLayout\n\s*android:id="@\+id/cover_frame"\n\s*android:layout_width="match_parent"\n'
                      r'\s*android:layout_height=")48dp("\n\s*android:onClick="onClick">)\n\s*<TextView\n[^<>]*?'
                      r'android:text="cover frame" />\n\s*</FrameLayout>', text)
    inner = re.search(r'\n\n( *<ImageView\n\s*android:id="@\+id/cover_image"[^<>]*?/>)\n\n( *<TextView\n\s*android:id="@\+id/cover_text"'
                      r'[^<>]*?)( */>)', text)
    if not frame or not inner:
        return text
    ind = frame.group(1)
    words = re.sub(r'\n( *)android:onClick', r'\n\1android:layout_gravity="bottom"\n\1android:gravity="center"\n\1android:onClick',
                   inner.group(2) + inner.group(3))
    moved = '\n\n'.join(re.sub(r'(?m)^(?=.)', '    ', v) for v in (inner.group(1), words))
    text = text.replace(inner.group(0), '', 1)
    return text.replace(frame.group(0), ind + frame.group(2) + 'wrap_content' + frame.group(3) + '\n\n' + moved
                        + '\n' + ind + '</FrameLayout>', 1)


def timeline_hearts(lay, text):
    """The CP album timeline's row (cp_album_timeline_adapter): its hearts, iv_history_like (the
    filled) and iv_like_icon (the empty), which CpAlbumTimelineAdapter shows both on the partner's entry not yet liked,
    the filled at scale 0 to grow in the empty's place, had no picture and no height: nothing to tap. Each is a 48dp
    picture at the row's end by its time, the empty over the filled; the photos follow the avatar. Returns the
    layout's text."""
    if lay != 'cp_album_timeline_adapter':
        return text
    text, n = re.subn(r'(android:id="@\+id/(?:iv_history_like|iv_like_icon)"\n( *)android:layout_width=")match_parent("\n *'
                      r'android:layout_height=")wrap_content"\n *android:layout_below="@id/(?:avatar|iv_history_like)" />',
                      r'\g<1>48dp\g<3>48dp"\n\g<2>android:src="@drawable/placeholder_button"\n\g<2>android:layout_alignBottom="@id/tv_time"'
                      r'\n\g<2>android:layout_alignParentRight="true" />', text)
    if n != 2:
        return text
    return text.replace('android:layout_below="@id/iv_like_icon" />', 'android:layout_below="@id/avatar" />', 1)


def button_comment_words(lay, text, per_file):
    """A live-area panel's buttons (narrow rule): where a file of the live area (com/obdario/live) names a
    button field by its declaration's comment (LiveUserManagerFragment's `leftButton;//取消按钮`,
    `kickButton;//踢人按钮`, `manageButton;//管理场控按钮`) and the code writes no text into it, the button carries
    those words (less 按钮) in place of the plain word from its id (the manager panel read "live user manage" on
    three buttons). Returns the layout's text."""
    for s, lays, _, _, _, _ in per_file:
        if lay not in lays or '/com/obdario/live/' not in s.path.replace(os.sep, '/'):
            continue
        raw = open(s.path, encoding='utf-8', errors='replace').read()
        for m in re.finditer(r'(?:TextView|Button)\s+(\w+)\s*;[ \t]*//[ \t]*([\u4e00-\u9fff]+)按钮[ \t]*$', raw, re.M):
            look = re.search(r'\b%s\s*=\s*(?:\(\w+\)\s*)?\w+\.findViewById\(\s*R\.id\.(\w+)\s*\)' % re.escape(m.group(1)), s.blank)
            if look:
                text = re.sub(r'(android:id="@\+id/%s"(?:\n[^\n<>]*?)*?\n\s*android:text=")[^"]*"' % re.escape(look.group(1)),
                              lambda t: t.group(1) + m.group(2) + '"', text, count=1)
    return text


def card_keyed_words(lay, text, per_file):
    """The live room's user card (narrow rule): LiveUserInfoNewFragment labels the buttons of its
    button list by key (`button.setKey("manage"); button.setValue("管理")`, `new AudioRoomInfoCardButtonBean(
    "warning", "警告")`) and handles a key as it handles a view of its layout (`case "manage":` and
    `case 2131304715:` both send callback 116). Where the code writes no text into such a view, it carries the
    key's label in place of the word of its id (the card's 管理 read "queue": user_info_card_dialog's ids are
    named for the chat room's card, which keeps those views gone). Returns the layout's text."""
    for s, lays, _, _, _, _ in per_file:
        if lay not in lays or '/com/obdario/live/' not in s.path.replace(os.sep, '/'):
            continue
        raw = open(s.path, encoding='utf-8', errors='replace').read()
        if len(raw) != len(s.blank):
            continue
        labels = dict(re.findall(r'setKey\(\s*"(\w+)"\s*\)\s*;\s*\w+\.setValue\(\s*"([^"]+)"\s*\)', raw))
        labels.update(re.findall(r'AudioRoomInfoCardButtonBean\(\s*"(\w+)"\s*,\s*"([^"]+)"\s*\)', raw))
        body = r'\s*:(?:(?!\bcase\b|\bbreak\s*;)[\s\S])*?\bcallback\(\s*(\d+)\s*,'
        by_callback = {}
        for key, number in re.findall(r'\bcase\s+"(\w+)"' + body, raw):
            if key in labels:
                by_callback.setdefault(number, labels[key])
        for t, name, p in s.refs:
            if t != 'id' or not re.search(r'\bcase\s*$', s.blank[max(0, p - 12):p]):
                continue
            m = re.match(r'[\w.]+' + body, raw[p:])
            word = by_callback.get(m.group(1)) if m else None
            if not word:
                continue
            fld = None
            for r in s.refs:
                if r[0] == 'id' and r[1] == name:
                    f = re.search(r'(\w+)\s*=\s*(?:\(\w+\)\s*)?(?:\w+\.)*findViewById\(\s*$', s.blank[max(0, r[2] - 120):r[2]])
                    fld = f.group(1) if f else fld
            if fld is None or re.search(r'\b%s\s*\.\s*setText\(' % re.escape(fld), s.blank):
                continue
            text = re.sub(r'(android:id="@\+id/%s"(?:\n[^\n<>]*?)*?\n\s*android:text=")[^"]*"' % re.escape(name),
                          lambda t: t.group(1) + word + '"', text, count=1)
    return text


def avatar_fills_frame(lay, text):
    """AvatarFrameLoadView's own layout (avatar_frame_load_view): its avatar (avatar_view, a RoundImageView) and the
    column holding it wrapped their content, and the picture that UIL's RoundedBitmapDisplayer2 gives it (a
    RoundedDrawable, no size of its own) has none: a view that sizes the frame and sets no avatarSize (the live room's
    user card's iv_avatar_2, 48dp) showed its loaded avatar 0 px high. The two fill the frame. Returns the layout's
    text."""
    if lay != 'avatar_frame_load_view':
        return text
    return re.sub(r'(android:layout_height=")wrap_content(")', r'\1match_parent\2', text)


def card_head_first(lay, text):
    """The live room's user card (LiveUserInfoNewFragment's user_info_card_dialog): its column of views in the order of
    their ids put the user's avatar (iv_avatar_2, which the card loads) and name (tv_name, which it writes) near its
    foot, below the window (the host's name at y 600-622 on a viewer's card). The two lead the column. Returns the
    layout's text."""
    if lay != 'user_info_card_dialog':
        return text
    head = re.search(r'<android\.widget\.LinearLayout\n(?: {16}[^\n]*\n)*? {16}android:orientation="vertical">\n\n', text)
    blocks = [re.search(r' {16}<[\w.]+\n {20}android:id="@\+id/%s"\n(?: {20}[^\n]*\n)*? {20}[^\n]*/>\n\n' % i, text)
              for i in ('iv_avatar_2', 'tv_name')]
    if head is None or None in blocks:
        return text
    for b in blocks:
        text = text.replace(b.group(0), '', 1)
    return text.replace(head.group(0), head.group(0) + ''.join(b.group(0) for b in blocks), 1)


def card_rows_fit(lay, text):
    """The live room's user card (user_info_card_dialog): its 管理 (queue_button, manageText) the
    code shows only on the host's card (role "10") and in marriage play, yet it stood shown on a viewer's card, where it
    does nothing; it starts gone. The three weighted content areas under the card's scroll view (button_recycler,
    container2, relation_recycler, empty in a live room) took three quarters of the card, its scrolling area 127 px, a
    word cut in half at its foot; they follow the rows in the scroll view's column, a row's room each, and the rows read
    whole. Returns the layout's text."""
    if lay != 'user_info_card_dialog':
        return text
    text = re.sub(r'(android:id="@\+id/queue_button"(?:\n[^\n<>]*?)*?\n( *)android:text="[^"]*")', r'\1\n\2android:visibility="gone"', text, count=1)
    areas = re.findall(r' {8}<[\w.]+\n {12}android:id="@\+id/(?:button_recycler|container2|relation_recycler)"\n(?: {12}[^\n]*\n)*? {12}[^\n]*/>\n\n', text)
    foot = '            </android.widget.LinearLayout>\n        </ScrollView>\n'
    if len(areas) != 3 or foot not in text:
        return text
    moved = ''
    for a in areas:
        text = text.replace(a, '', 1)
        a = re.sub(r'android:layout_height="0dp"\n\s*android:layout_weight="1"', 'android:layout_height="wrap_content"\n'
                   '            android:minHeight="64dp"', a)
        moved += re.sub(r'(?m)^(?=.)', '        ', a)
    return text.replace(foot, moved + foot, 1)


def mode_comment_words(lay, text, per_file):
    """A live-area list's row button shown in one mode only (narrow rule): where a file of the live area
    names its modes in the mode field's comment (LiveUserAdapter's `mode = 0; //1:排行榜， 2:邀请PK， ...`), and a
    `mode == N` branch first shows a Button field whose text the code never writes (holder.inviteButton,
    invite_pk_button, in mode 2), the button carries mode N's words in place of the word of its id ("INVITE PK").
    Returns the layout's text."""
    for s, lays, _, _, _, _ in per_file:
        if lay not in lays or '/com/obdario/live/' not in s.path.replace(os.sep, '/'):
            continue
        raw = open(s.path, encoding='utf-8', errors='replace').read()
        for f in re.finditer(r'\bint\s+(\w+)\s*=\s*\d+\s*;[ \t]*//[ \t]*(\d+:[^\n]*)$', raw, re.M):
            modes = dict(re.findall(r'(\d+):\s*([^，,\s]+)', f.group(2)))
            branch = r'\b(?:this\.)?%s\s*==\s*(\d+)\s*\)\s*\{\s*\w+\.(\w+)\s*\.\s*setVisibility\(\s*View\.VISIBLE\s*\)' % re.escape(f.group(1))
            for number, fld in re.findall(branch, s.blank):
                look = re.search(r'\.%s\s*=\s*\(Button\)\s*\w+\.findViewById\(\s*R\.id\.(\w+)\s*\)' % re.escape(fld), s.blank)
                if number in modes and look and not re.search(r'\.%s\s*\.\s*setText\(' % re.escape(fld), s.blank):
                    text = re.sub(r'(android:id="@\+id/%s"(?:\n[^\n<>]*?)*?\n\s*android:text=")[^"]*"' % re.escape(look.group(1)),
                                  lambda t: t.group(1) + modes[number] + '"', text, count=1)
    return text


def shared_refresh_lists(lay, text, per_file):
    """The live tab's pages (narrow rule): a page that several fragments inflate, each looking up the
    same empty refresh layout and a list of its own (main_live_follow_fragment_2: MainLiveFollowFragment's
    recycler_view, LiveAudioRoomListFragment's rule_recycler_view), came out with the lists and the refresh
    layout side by side, a third of the page each (the 关注 page's rows cut to 125 px). The refresh layout
    holds the lists, one over the other, each the page's size; the list a fragment leaves alone has no layout
    manager and lets taps through. Returns the layout's text."""
    users = [x for x in per_file if lay in x[1]]
    top = {m.group(3): m for m in re.finditer(r'\n    <([\w.]+)\n((?:        [^\n]*\n)*?        [^\n]*?android:id="@\+id/(\w+)"[^\n]*\n(?:        [^\n]*\n)*?        [^\n]*?) />\n', text)}
    refresh = [i for i, m in top.items() if m.group(1).endswith(('SmartRefreshLayout', 'SwipeRefreshLayout'))]
    lists = [i for i, m in top.items() if m.group(1).endswith('RecyclerView')]
    if len(users) < 2 or len(refresh) != 1 or len(lists) != len(users):
        return text
    looked = [set(x[2]).union(*[f for g, f in (x[5] or ()) if g and lay in g]) for x in users]
    own = [[i for i in lists if i in ids] for ids in looked]
    if any(refresh[0] not in ids for ids in looked) or any(len(o) != 1 for o in own) or len({o[0] for o in own}) != len(users):
        return text
    inner = ''
    for i in lists:
        m = top[i]
        attrs = re.sub(r'android:layout_(width|height)="[^"]*"', r'android:layout_\1="match_parent"', m.group(2))
        attrs = re.sub(r'\n\s*android:layout_weight="[^"]*"', '', attrs).replace('\n        ', '\n                ')
        inner += '\n            <%s\n                %s />\n' % (m.group(1), attrs.strip())
        text = text.replace(m.group(0), '', 1)
    m = top[refresh[0]]
    held = '\n    <%s\n%s>\n\n        <FrameLayout\n            android:layout_width="match_parent"\n' \
           '            android:layout_height="match_parent">%s        </FrameLayout>\n    </%s>\n' % (m.group(1), m.group(2), inner, m.group(1))
    return text.replace(m.group(0), held, 1)

# ---- the voice room's screen (narrow rules): its seats in their grid, its bars over its room ----

SEAT_GRIDS = None  # layout -> (cell class, ids numbered _1.._N in order, the other ids of that class)
_ANDROID = '{http://schemas.android.com/apk/res/android}'


def _xml_root(text):
    import xml.etree.ElementTree as ET
    ET.register_namespace('android', 'http://schemas.android.com/apk/res/android')
    ET.register_namespace('app', 'http://schemas.android.com/apk/res-auto')
    return ET.fromstring(text)


def _xml_text(root):
    import xml.etree.ElementTree as ET
    ET.indent(root, '    ')
    return '<?xml version="1.0" encoding="utf-8"?>\n' + ET.tostring(root, encoding='unicode') + '\n'


def _el(tag, w, h, **attrs):
    import xml.etree.ElementTree as ET
    e = ET.Element(tag)
    e.set(_ANDROID + 'layout_width', w)
    e.set(_ANDROID + 'layout_height', h)
    for k, v in attrs.items():
        e.set(_ANDROID + k, v)
    return e


def _vid(e):
    return (e.get(_ANDROID + 'id') or '').replace('@+id/', '')


def _detach(root, e):
    for p in root.iter():
        if e in list(p):
            p.remove(e)
            return p
    return None


def _sized(e, w, h):
    e.set(_ANDROID + 'layout_width', w)
    e.set(_ANDROID + 'layout_height', h)
    for k in ('layout_weight', 'layout_below', 'layout_marginTop'):
        e.attrib.pop(_ANDROID + k, None)


def _placeholder_shape(name, oval_color, stroke):
    path = os.path.join(RES, 'drawable', name + '.xml')
    if not os.path.exists(path):
        with open(path, 'w') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<shape %s\n    android:shape="oval">\n    <solid android:color="%s" />\n'
                    '    <stroke android:width="1dp" android:color="%s" />\n</shape>\n' % (ANDROID_NS, oval_color, stroke))
    return '@drawable/' + name


def room_row_click_groups(contents, per_file, types):
    """(a voice room's rows) A row of a voice room adapter that registers one child click view
    (helper.addOnClickListener(R.id.rl_bg_item)), a group holding nothing in the layout: the group holds the
    row's texts and images (the background dialog's cells, whose picture and name lay beside a tap area of
    no height)."""
    for s, lays, found, _, _, _ in per_file:
        regs = set(re.findall(r'\baddOnClickListener\(\s*R\.id\.(\w+)\s*\)', s.blank))
        if '/audioroom/' not in s.path or len(regs) != 1:
            continue
        g = regs.pop()
        for lay in sorted(lays):
            ids = contents.get(lay, {})
            if (g not in ids or not any(c in PLAIN_GROUPS for c in chain_of(pick_type(ids[g], types), types))
                    or any(PARENTS.get((lay, o)) == g for o in ids) or (lay, g) in PARENTS):
                continue
            for n in sorted(ids):
                if (n != g and n and (lay, n) not in PARENTS and not any(PARENTS.get((lay, o)) == n for o in ids)
                        and ids[n] and all(is_instance(t, 'android.widget.TextView', types) or is_instance(t, 'android.widget.ImageView', types)
                                           for t in ids[n] if t)):
                    PARENTS[(lay, n)] = g
                    EXPECT_MORE.append((lay, n, g, s, 'inside'))


def rows_of_list(text, name):
    """Whether the code adds the views of the list of that name to a view (row.addView(list.get(i)), or
    item = list.get(i); row.addView(item))."""
    if re.search(r'\baddView\(\s*' + re.escape(name) + r'\s*\.\s*get\(', text):
        return True
    return any(re.search(r'\baddView\(\s*' + re.escape(v) + r'\s*[,)]', text)
               for v in re.findall(r'(\w+)\s*=\s*' + re.escape(name) + r'\s*\.\s*get\(', text))


def seat_grids(types):
    """Views of one custom class numbered alike in a layout (the voice room's view_mike_user_1..8), beside
    unnumbered ones of that class (the host's seat), are the seats of a grid: layout -> (their class, their
    ids in order, the other views of that class)."""
    global SEAT_GRIDS
    if SEAT_GRIDS is None:
        SEAT_GRIDS = {}
        for lay, ids in LAYOUT_CONTENTS.items():
            numbered = collections.defaultdict(dict)
            for i, c in ids.items():
                m = re.match(r'(\w+?)_?(\d+)$', i or '')
                t = pick_type(c, types)
                if m and '.' in t and types.is_view(t.rsplit('.', 1)[-1]):
                    numbered[(m.group(1), t)][int(m.group(2))] = i
            for (stem, t), nums in numbered.items():
                others = sorted(i for i, c in ids.items() if pick_type(c, types) == t and not re.search(r'\d$', i))
                # (one family of that class, and seats of it beside the numbered ones: the host's; not the gift
                # banners numbered 1-4, nor a PK's two rows of seats)
                if (len(nums) >= 4 and sorted(nums) == list(range(1, len(nums) + 1)) and others
                        and sum(1 for k in numbered if k[1] == t) == 1):
                    SEAT_GRIDS[lay] = (t, [nums[k] for k in sorted(nums)], others)
    return SEAT_GRIDS


def seat_grid(lay, text, types):
    """A layout of seats (see seat_grids): the seats in rows of four, each a quarter of the width, the other
    views of their class (the host's and the intimate seat) leading in a row of their own, right under the
    spacer whose top margin the code sets (layout_top_margin: the room's top bar's height, no height of its
    own), at the top of the layout; the layout's background picture (iv_room_bg, the room's background that the code sets) fills the
    view behind them; the views the code clicks (the game entry) in a row at the end above the seats. The
    layout's other views follow the seats."""
    grid = seat_grids(types).get(lay)
    if not grid:
        return text
    cls, seats, others = grid
    root = _xml_root(text)
    by_id = {_vid(e): e for e in root.iter() if _vid(e)}
    column = root
    rows = []
    for chunk in [others] + [seats[k:k + 4] for k in range(0, len(seats), 4)]:
        row = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal', gravity='center_horizontal', weightSum='4')
        for i in chunk:
            e = by_id[i]
            _detach(root, e)
            _sized(e, '0dp', 'wrap_content')
            e.set(_ANDROID + 'layout_weight', '1')
            row.append(e)
        rows.append(row)
    at = 0
    for e in list(column):
        if re.search(r'margin', _vid(e)) and e.tag == 'View':
            _sized(e, 'match_parent', '0dp')   # the code gives it its top margin
            column.remove(e)
            column.insert(at, e)
            at += 1
    buttons = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal', gravity='end')
    for e in list(column):
        if (lay, _vid(e)) in CLICKED:   # the room's buttons (its game entry) in a row at its end, over the seats
            column.remove(e)
            _sized(e, 'wrap_content', 'wrap_content')
            buttons.append(e)
    if len(buttons):
        column.insert(at, buttons)
        at += 1
    for row in reversed(rows):
        column.insert(at, row)
    frame = _el('FrameLayout', 'match_parent', 'match_parent')   # (the room's view: its background fills it)
    for e in list(column):
        if e.tag == 'ImageView' and re.search(r'(^|_)bg$', _vid(e)):
            column.remove(e)
            _sized(e, 'match_parent', 'match_parent')
            e.set(_ANDROID + 'scaleType', 'centerCrop')
            frame.append(e)
    column.attrib.pop('xmlns:android', None)
    frame.append(column)
    return _xml_text(frame)


def seat_cell(lay, text, types):
    """The own layout of a seat's class (see seat_grids): the seat's face, 56dp round, holds its pictures one
    over the other (an empty seat's face, bare views named as images, a round placeholder; the avatar frame
    a round placeholder until the avatar loads), the view the code clicks on a seat holds them, the
    other clicked view is a small corner icon (its word small) and the texts (name, labels) sit under the face on one line
    each, in white, as the seat's code colours the name."""
    owner = SELF_INFLATED.get(lay)
    if not owner or not any(cls.rsplit('.', 1)[-1] == owner for cls, _, _ in seat_grids(types).values()):
        return text
    root = _xml_root(text)
    views = [e for e in root.iter() if _vid(e)]
    tops = [e for e in views if not any(e in list(o) for o in views)]
    column = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='vertical', gravity='center_horizontal', padding='4dp')
    face = _el('FrameLayout', '56dp', '56dp')
    column.append(face)
    texts, covers, corners = [], [], []
    for e in tops:
        _detach(root, e)
        simple = e.tag.rsplit('.', 1)[-1]
        clicked = (lay, _vid(e)) in CLICKED or (lay, _vid(e)) in CLICKED_WRITTEN
        if simple in ('TextView', 'AppCompatTextView'):
            _sized(e, 'wrap_content', 'wrap_content')
            e.set(_ANDROID + 'maxLines', '1')
            e.set(_ANDROID + 'ellipsize', 'end')
            e.set(_ANDROID + 'textSize', '11sp')
            e.set(_ANDROID + 'textColor', '#FFFFFFFF')
            texts.append(e)
        elif clicked and re.search(r'container|click', _vid(e)):
            _sized(e, 'match_parent', 'match_parent')
            covers.append(e)
        elif clicked:
            _sized(e, '16dp', '16dp')
            e.set(_ANDROID + 'layout_gravity', 'top|end')
            corners.append(e)
        elif re.search(r'update|size', _vid(e)):
            _sized(e, '0dp', '0dp')   # an id the code tags views with
            texts.append(e)
        else:
            _sized(e, 'match_parent', 'match_parent')
            if e.tag == 'View' and re.match(r'(image|iv|img)_', _vid(e)):
                e.set(_ANDROID + 'background', _placeholder_shape('seat_empty_face', '#33FFFFFF', '#CCFFFFFF'))
            elif 'AvatarFrame' in simple:
                e.set(_ANDROID + 'background', _placeholder_shape('seat_avatar_face', '#FF7E57C2', '#FFFFFFFF'))
            face.append(e)
    for e in covers[:1]:   # (the click group holds the face, its label: the host's, sized to its content, as wide as the face)
        for label in [k for k in e if not _vid(k)]:
            e.remove(label)
        e.tag = 'FrameLayout'
        e.set(_ANDROID + 'minWidth', '56dp')
        for k in list(face):
            face.remove(k)
            e.append(k)
    for e in corners:   # (a corner's word, small, on a dark corner)
        if list(e):
            e.set(_ANDROID + 'layout_width', 'wrap_content')
            e.set(_ANDROID + 'minWidth', '16dp')
            e.set(_ANDROID + 'background', '#66000000')
            for label in e:
                label.set(_ANDROID + 'textSize', '8sp')
                label.set(_ANDROID + 'textColor', '#FFFFFFFF')
    for e in covers + corners:
        face.append(e)
    for e in sorted(texts, key=lambda e: 'name' not in _vid(e)):   # the name first
        column.append(e)
    return _xml_text(column)


def room_page_views(lay, types):
    """The layout's seat grid holder (a view whose class's own layout holds a seat grid), or None."""
    holders = [i for i, c in LAYOUT_CONTENTS.get(lay, {}).items()
               if any(SELF_INFLATED.get(g) == pick_type(c, types).rsplit('.', 1)[-1] for g in seat_grids(types))]
    return holders[0] if holders else None


def room_page(lay, text, per_file, types):
    """A live room's page (the fragment page that holds the voice room's seat grid holder): the room's own
    views (the views its code shows and hides together with the seat holder: the voice room, the sale
    room, the wedding room) fill the page behind its bars; over them the top row (the host's avatar, name
    and the room's title, the follow button), the room's messages and the bottom bar with the buttons the
    page clicks; the page's empty containers (which the code fills with overlays and panels) lie over all;
    the page's other views (the video room's) stay in their scroll view behind the room."""
    holder = room_page_views(lay, types)
    if not holder:
        return text
    together = {holder}
    for s, lays, _, _, _, _ in per_file:
        if lay not in lays:
            continue
        ids_of = view_ids_of(s, set())
        for m in re.finditer(r'(\w+)\s*\.\s*setVisibility\(', s.blank):
            starts = [k.end() - 1 for k in re.finditer(r'\bvoid\s+\w+\s*\([^(){};]*\)\s*\{', s.blank[:m.start()])]
            if starts and holder in ids_of(m.group(1) + '.'):
                body = method_body(s.blank, starts[-1])
                for v in re.findall(r'(\w+)\s*\.\s*setVisibility\(', body):
                    together |= ids_of(v + '.')
    root = _xml_root(text)
    by_id = {_vid(e): e for e in root.iter() if _vid(e)}
    clutter = next((e for e in root.iter() if e.tag == 'ScrollView'), None)
    page = _el('FrameLayout', 'match_parent', 'match_parent')
    for i in sorted(together & set(by_id)):
        e = by_id[i]
        _detach(root, e)
        _sized(e, 'match_parent', 'match_parent')
        page.append(e)
    bars = _el('LinearLayout', 'match_parent', 'match_parent', orientation='vertical')
    top = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal', gravity='center_vertical',
              paddingStart='8dp', paddingTop='8dp', paddingEnd='56dp',   # (the screen's close button at the top's end)
              background='#99000000')   # (the white name and title read on a bright room too)
    names = _el('LinearLayout', '0dp', 'wrap_content', orientation='vertical', layout_weight='1', paddingStart='6dp')
    foot = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal', gravity='end', padding='4dp')
    lists = []
    for i, e in sorted(by_id.items()):
        simple = e.tag.rsplit('.', 1)[-1]
        if i in together:
            continue
        if re.search(r'avatar$', i) and simple == 'ImageView':
            _detach(root, e)
            _sized(e, '40dp', '40dp')
            top.insert(0, e)
        elif re.search(r'(nickname|title)$', i) and simple == 'TextView':
            _detach(root, e)
            _sized(e, 'wrap_content', 'wrap_content')
            e.set(_ANDROID + 'maxLines', '1')
            e.set(_ANDROID + 'textColor', '#FFFFFFFF')
            names.append(e)
        elif re.search(r'follow$', i) and (lay, i) in CLICKED:
            _detach(root, e)
            _sized(e, 'wrap_content', 'wrap_content')
            if simple == 'TextView':
                e.set(_ANDROID + 'textColor', '#FFFFFFFF')   # (on the top row's dark strip, as the names)
            top.append(e)
        elif (lay, i) in CLICKED and (not list(e) and simple in ('View', 'ImageView') or (lay, i) in WORDED_GROUPS):
            _detach(root, e)
            _sized(e, '48dp', '48dp')
            e.set(_ANDROID + 'layout_marginStart', '8dp')
            if not e.get(_ANDROID + 'src') and not e.get(_ANDROID + 'background'):
                e.set(_ANDROID + 'background', '@drawable/placeholder_button')
            if list(e):   # (a click group holding its word: as wide as its word, the word on the button)
                e.set(_ANDROID + 'layout_width', 'wrap_content')
                e.set(_ANDROID + 'minWidth', '48dp')
                e.set(_ANDROID + 'gravity', 'center')
                e.set(_ANDROID + 'paddingHorizontal', '6dp')
                for label in e:
                    label.set(_ANDROID + 'textColor', '#FFFFFFFF')
            foot.append(e)
        elif simple in ('ListView', 'RecyclerView') and (clutter is None or e not in list(clutter.iter())):
            _detach(root, e)
            _sized(e, 'match_parent', '160dp')
            lists.append(e)
    top.insert(1 if len(top) else 0, names)
    bars.append(top)
    bars.append(_el('View', 'match_parent', '0dp', layout_weight='1'))
    for e in lists:
        bars.append(e)
    bars.append(foot)
    page.append(bars)
    for e in list(root.iter()):
        if e.tag in ('FrameLayout', 'RelativeLayout') and _vid(e) and not list(e) and _detach(root, e) is not None:
            _sized(e, 'match_parent', 'match_parent')   # (a panel's or an overlay's room)
            if (lay, _vid(e)) in NOT_ONLY_SHOWN and (lay, _vid(e)) not in SHOWN:
                e.set(_ANDROID + 'visibility', 'gone')   # only ever hidden: shown while it plays (the special gift's)
            page.append(e)
    if clutter is not None and _detach(root, clutter) is not None:
        _sized(clutter, 'match_parent', 'match_parent')
        page.insert(0, clutter)
    return _xml_text(page)


def room_screen(lay, text, per_file, types):
    """A screen that pages a live room's page (a file that makes the room page's fragment and sets this
    layout): its pager fills the screen over the screen's other views (the video, the background), as the
    page lies over the room; the screen's clicked placeholder buttons (the close button) lie over the pager,
    at the top's end."""
    pages = [l for l in LAYOUT_CONTENTS if room_page_views(l, types)]
    fragments = [s.cls for s, lays, _, _, _, _ in per_file if any(p in lays for p in pages) and 'Fragment' in s.cls]
    forced = lay in START_FORM_SCREENS and not any(l == lay for l, _ in PLACEHOLDER_BUTTONS)   # (the private live's)
    if not forced and (not fragments or not any(lay in lays and re.search(r'\bnew\s+(?:%s)\s*\(' % '|'.join(map(re.escape, fragments)), s.blank)
                                and re.search(r'setContentView\(', s.blank) for s, lays, _, _, _, _ in per_file)):
        return text
    root = _xml_root(text)
    pager = next((e for e in root.iter() if e.tag.endswith('ViewPager')), None)
    column = next((p for p in root.iter() if pager is not None and pager in list(p)), None)
    if column is not None and _vid(column).startswith('wrap_') and len(column) == 1:   # (the pager in its wrap)
        column = next((p for p in root.iter() if column in list(p)), None)
    if column is None or column.tag != 'LinearLayout':
        return text
    column.tag = 'FrameLayout'
    column.attrib.pop(_ANDROID + 'orientation', None)
    for e in list(column):
        _sized(e, 'match_parent', 'match_parent')
    holder = next((p for p in root.iter() if column in list(p)), None)
    if holder is not None and holder.tag == 'RelativeLayout':
        # (laid below the screen's other views, the pager had what they left: the live room's page 0 tall under
        # its video's view; it fills the screen over them)
        for k in [k for k in column.attrib if re.match(re.escape(_ANDROID) + r'layout_(?:to|align|below|above|center|margin)', k)]:
            del column.attrib[k]
        _sized(column, 'match_parent', 'match_parent')
        holder.remove(column)
        holder.append(column)
    for e in list(root.iter()):
        if (lay, _vid(e)) in PLACEHOLDER_BUTTONS and _detach(root, e) is not None:
            for k in [k for k in e.attrib if re.match(re.escape(_ANDROID) + r'layout_(?:to|align|below|above|center|margin)', k)]:
                del e.attrib[k]
            e.set(_ANDROID + 'layout_alignParentTop', 'true')
            e.set(_ANDROID + 'layout_alignParentEnd', 'true')
            e.set(_ANDROID + 'layout_gravity', 'top|end')
            e.set(_ANDROID + 'layout_margin', '4dp')
            root.append(e)
    return _xml_text(root)


REFRESH_LISTS = set()  # (layout, id) of the lists put in their layout's refresh layout
TAB_STRIPS = {}  # a TabActivity's layout -> ids of the TabLayouts that its code adds the tabs to
TEXT_BUTTONS = set()  # (layout, id) of the views that the code enables or disables and taps (see text_buttons)
TEXT_BUTTON_LOOKS = set()  # those TextViews given a button's background ("button")
STATE_GROUPS = {}  # (layout, id) -> the state group it was put in (see state_groups)
TAPPED_GROUPS = set()  # (layout, id) of the empty groups given a button's height because the code taps them ("sized")


_BACKDROP_USES = None  # id -> the methods the code calls on its view, and whether a status bar sizes it (see backdrop_screen)


def backdrop_screen(lay, text):
    """A screen (a column: its bars over its one pager) whose bare Views the code only colours or shows
    (`statusBar.setBackgroundColor`, `item_live_background2.setVisibility(VISIBLE)`) has them as its
    backgrounds: they lie behind its views, each filling the screen, in a frame around the column; a bare
    View that the code sizes to the status bar (`setBarHeight`) heads the column; the groups the code clicks
    that hold one picture each (the create and rule icons) share one row under the title. Stacked, the live
    hall's six 48dp bars left its pager 79 px (main_live_activity). Returns the layout's text."""
    global _BACKDROP_USES
    if lay not in SCREENS or '<androidx.viewpager.widget.ViewPager' not in text or text.count('ViewPager') != 1:
        return text
    import xml.etree.ElementTree as ET
    a = '{http://schemas.android.com/apk/res/android}'
    ET.register_namespace('android', a[1:-1])
    ET.register_namespace('app', 'http://schemas.android.com/apk/res-auto')
    try:
        root = ET.fromstring(text.split('\n', 1)[1])
    except ET.ParseError:
        return text
    if root.tag != 'LinearLayout' or root.get(a + 'orientation') != 'vertical':
        return text
    if _BACKDROP_USES is None:
        _BACKDROP_USES = collections.defaultdict(set)
        for src in SOURCES_BY_CLASS.values():
            for m in re.finditer(r'(?:\b(\w+)\s*=\s*)?findViewById\s*\(\s*R\s*\.\s*id\s*\.\s*(\w+)\s*\)\s*(\))?\s*(?:\.\s*(\w+))?', src.blank):
                var, vid, closed, call = m.groups()
                if closed and re.search(r'setBarHeight\s*\(\s*$', src.blank[max(0, m.start() - 40):m.start()]):
                    _BACKDROP_USES[vid].add('setBarHeight')
                elif call:
                    _BACKDROP_USES[vid].add(call)
                elif var:
                    _BACKDROP_USES[vid].update(re.findall(r'\b%s\s*\.\s*(\w+)' % re.escape(var), src.blank) or ['?'])
                else:
                    _BACKDROP_USES[vid].add('?')
    def vid(e):
        return (e.get(a + 'id') or '').split('/')[-1]
    kids = list(root)
    backdrops = [e for e in kids if e.tag == 'View' and _BACKDROP_USES.get(vid(e))
                 and _BACKDROP_USES[vid(e)] <= {'setBackgroundColor', 'setBackgroundResource', 'setVisibility'}]
    spacers = [e for e in kids if e.tag == 'View' and _BACKDROP_USES.get(vid(e)) == {'setBarHeight'}]
    icons = [e for e in kids if e.tag == 'FrameLayout' and e.get(a + 'onClick') and len(e.findall('ImageView')) == 1]
    if len(backdrops) < 2:
        return text
    frame = ET.Element('FrameLayout', {a + 'layout_width': 'match_parent', a + 'layout_height': 'match_parent'})
    for e in backdrops:
        e.set(a + 'layout_height', 'match_parent')
        frame.append(e)
    column = ET.SubElement(frame, 'LinearLayout', {a + 'layout_width': 'match_parent', a + 'layout_height': 'match_parent',
                                                     a + 'orientation': 'vertical'})
    row = None
    for e in spacers + [e for e in kids if e not in backdrops and e not in spacers]:
        if e in icons and len(icons) > 1:
            if row is None:
                row = ET.SubElement(column, 'LinearLayout', {a + 'layout_width': 'match_parent', a + 'layout_height': '48dp',
                                                             a + 'orientation': 'horizontal'})
            e.set(a + 'layout_width', '0dp')
            e.set(a + 'layout_weight', '1')
            row.append(e)
        else:
            column.append(e)
    ET.indent(frame, '    ')
    return '<?xml version="1.0" encoding="utf-8"?>\n' + ET.tostring(frame, encoding='unicode') + '\n'


START_FORM_SCREENS = set()  # the screens whose start form start_form put in its group


def start_form(lay, text):
    """A screen whose code, as the room starts, shows its pager and hides a group in the same breath
    (`viewPager.setVisibility(View.VISIBLE); placeholderLayout.setVisibility(View.GONE);` in LiveAnchorActivity,
    `waitingLayout` in PrivateLiveAnchorActivity) has its start form in that group: the group holds the form's
    text field, check boxes and buttons (btn_...), the views named as the field (ll_title, tv_title beside
    edt_title) and the start's address, which the code reads or fills before the start; hidden with the group,
    the form no longer stays drawn over the room. The views that stay keep their order (a view laid below a
    moved one is laid below what that one was below). Returns the layout's text."""
    if lay not in SCREENS or 'ViewPager' not in text:
        return text
    group = None
    for src in SOURCES_BY_CLASS.values():
        if not any(t == 'layout' and n == lay and (enclosing_call(src.blank, p) or ('',))[0] == 'setContentView' for t, n, p in src.refs):
            continue
        def id_of(var):
            m = re.search(r'\b%s\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?findViewById\s*\(' % re.escape(var), src.blank)
            return next((n for t, n, p in src.refs if m and t == 'id' and m.end() <= p < m.end() + 40), None) if m else None
        for m in re.finditer(r'\b(\w+)\s*\.\s*setVisibility\s*\(\s*View\.VISIBLE\s*\)\s*;\s*(\w+)\s*\.\s*setVisibility\s*\(\s*View\.GONE\s*\)', src.blank):
            pager, hidden = id_of(m.group(1)), id_of(m.group(2))
            if pager and hidden and re.search(r'ViewPager[^>]*android:id="@\+id/%s"' % re.escape(pager), text):
                group = hidden
    if not group:
        return text
    import xml.etree.ElementTree as ET
    a = '{http://schemas.android.com/apk/res/android}'
    ET.register_namespace('android', a[1:-1])
    ET.register_namespace('app', 'http://schemas.android.com/apk/res-auto')
    try:
        root = ET.fromstring(text.split('\n', 1)[1])
    except ET.ParseError:
        return text
    def vid(e):
        return (e.get(a + 'id') or '').split('/')[-1]
    parent = next((p for p in root.iter() for e in p if vid(e) == group and len(e) == 0), None)
    if parent is None:
        return text
    box = next(e for e in parent if vid(e) == group)
    fields = [vid(e) for e in root.iter('EditText')]
    words = {w for f in fields for w in f.split('_')} - {'edt', 'et', 'edit', 'text', 'input', ''}
    def form(e):
        i = vid(e)
        return (e.tag in ('EditText', 'CheckBox', 'Button') or i.startswith('btn') or 'address' in i
                or (i not in fields and set(i.split('_')) & words))
    moved = [e for e in parent if e is not box and (form(e) or (vid(e).startswith('wrap_') and len(e) == 1 and form(e[0])))]
    if len(moved) < 3:
        return text
    below = [a + 'layout_below', '{http://schemas.android.com/apk/res-auto}layout_constraintTop_toBottomOf']
    was = {vid(e): next((e.get(k) for k in below if e.get(k)), None) for e in moved}
    for e in list(parent):
        for k in below:
            ref = e.get(k)
            while ref and ref.split('/')[-1] in was:
                ref = was[ref.split('/')[-1]]
            if e.get(k) and e not in moved:
                if ref:
                    e.set(k, ref)
                else:
                    del e.attrib[k]
    prev = None
    for e in moved:
        parent.remove(e)
        for k in below:
            e.attrib.pop(k, None)
        if prev:
            e.set(a + 'layout_below', '@id/' + prev)
        prev = vid(e) or prev
        box.append(e)
    if box.tag == 'LinearLayout':
        box.set(a + 'orientation', 'vertical')
    START_FORM_SCREENS.add(lay)   # its pager fills the screen over the form (room_screen): the private live's viewer saw the form
    ET.indent(root, '    ')
    return '<?xml version="1.0" encoding="utf-8"?>\n' + ET.tostring(root, encoding='unicode') + '\n'


def header_views_out(lay, text, per_file):
    """The PK panel (layout_live_pk_initiate; narrow rule): its fragment tells apart by id, in
    its click handler, the views of its list's header (a layout of its own that it inflates and hands to the
    adapter's addHeaderView) and of its rows (adapter.getViewByPosition), so those ids were written into the
    panel's own layout too, stacked above its list, which was left a few pixels. A view that the file looks up
    only on that header, or through getViewByPosition, is the header's or the row's: it leaves the panel's
    layout (a view laid below it is laid below what it was below). Only layouts whose file hands an inflated
    header to an adapter and looks up rows by position, and whose list is not in a scroll view (there the page
    scrolls; the voice room's PK page is the rooms' layout). Returns the layout's text."""
    out = set()
    if '<ScrollView' in text:
        return text
    for s, lays, _, _, _, _ in per_file:
        if lay not in lays or 'getViewByPosition' not in s.blank:
            continue
        heads = [m.group(1) for m in re.finditer(r'\b(\w+)\s*=\s*View\.inflate\([^;]*?R\.layout\.(\w+)', s.blank)
                 if m.group(2) != lay and re.search(r'\.addHeaderView\(\s*%s\s*[,)]' % re.escape(m.group(1)), s.blank)]
        if not heads:
            continue
        looked = {}
        for m in re.finditer(r'(?:\b(\w+)\s*\.\s*)?findViewById\(\s*R\.id\.(\w+)', s.blank):
            looked.setdefault(m.group(2), set()).add(m.group(1) in heads)
        theirs = {i for i, on in looked.items() if on == {True}}
        theirs |= set(re.findall(r'getViewByPosition\([^;]*?R\.id\.(\w+)', s.blank)) - set(looked)
        out |= theirs
    if not out:
        return text
    root = _xml_root(text.split('\n', 1)[1])
    below = _ANDROID + 'layout_below'
    gone = [e for e in root.iter() if _vid(e) in out]
    was = {_vid(e): e.get(below) for e in gone}
    for e in root.iter():
        ref = e.get(below)
        while ref and ref.split('/')[-1] in was:
            ref = was[ref.split('/')[-1]]
        if e.get(below) and e not in gone:
            if ref:
                e.set(below, ref)
            else:
                del e.attrib[below]
    for e in gone:
        _detach(root, e)
    return _xml_text(root)


def search_rows_out(lay, text, per_file):
    """The live PK search page (fragment_pk_search; narrow rule): its fragment compares, in its rows'
    click handler, the tapped child's id with its rows' invite button (invite_tv) and finds that button by the row's
    position (adapter.getViewByPosition), so the id was written into the page's own layout too, a stray "invite"
    over its list. An id that the file looks up only through getViewByPosition is the row's: it leaves the page, as
    header_views_out takes it out of the PK panel, whose list has a header. Returns the layout's text."""
    if lay != 'fragment_pk_search':
        return text
    out = set()
    for s, lays, _, _, _, _ in per_file:
        if lay in lays:
            out |= set(re.findall(r'getViewByPosition\([^;]*?R\.id\.(\w+)', s.blank)) - set(re.findall(r'findViewById\(\s*R\.id\.(\w+)', s.blank))
    root = _xml_root(text.split('\n', 1)[1])
    gone = [e for e in root.iter() if _vid(e) in out]
    if not gone:
        return text
    for e in gone:
        _detach(root, e)
    return _xml_text(root)


def call_buttons_row(lay, text):
    """The video call screen (VideoChatActivity's video_chat_activity and _2; narrow rule):
    the call's buttons, its views of CallControlView (an icon over its label: 挂断, 接通, 切换摄像头, 礼物 ...), leave
    the part that scrolls and stand side by side in one row at the foot of the screen's column, as a call screen's
    buttons do; stacked in the scrolling part under the screen's other views, its 挂断 lay at y 4137 of a 640dp
    window. A view laid below a moved one is laid below what that one was below; the row is dark behind the buttons'
    white labels (setMode's R.color.white). Returns the layout's text."""
    if '.CallControlView' not in text or '<ScrollView' not in text:
        return text
    root = _xml_root(text.split('\n', 1)[1])
    below = _ANDROID + 'layout_below'
    column = next((p for p in root.iter() if p.tag == 'LinearLayout' and p.get(_ANDROID + 'orientation') == 'vertical'
                   and any(e.tag == 'ScrollView' for e in p)), None)
    if column is None:
        return text
    buttons = [e for e in next(e for e in column if e.tag == 'ScrollView').iter() if e.tag.endswith('.CallControlView')]
    if len(buttons) < 2:
        return text
    was = {_vid(e): e.get(below) for e in buttons}
    for e in root.iter():
        ref = e.get(below)
        while ref and ref.split('/')[-1] in was:
            ref = was[ref.split('/')[-1]]
        if e.get(below) and e not in buttons:
            if ref:
                e.set(below, ref)
            else:
                del e.attrib[below]
    row = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal', background='#B3000000')
    for e in buttons:
        _detach(root, e)
        _sized(e, '0dp', 'wrap_content')
        e.set(_ANDROID + 'layout_weight', '1')
        row.append(e)
    column.append(row)
    return _xml_text(root)


def re_placed_views_last(lay, text, per_file):
    """Views that the code re-places by a rule that names another view (narrow rule; the
    video call's connected state, VideoChatActivity.showCallingUi: camera_layout addRule(BELOW, add_rule_2),
    gift_multi_view addRule(ABOVE, camera_layout / game_layout / interact_layout_2), layoutSmallWindow's video
    layouts BELOW add_rule; RTCStreamingActivity's VideoCallView likewise): a layout of the chat area's files
    (com/obdario/chat) whose column chains its views with layout_below, where such a rule would
    close a loop ("Circular dependencies cannot exist in RelativeLayout"), has those views leave the chain and
    stand at its end, after every view that their rules name. The rules are read from the layout's files: each
    addRule(verb, id) call, on the params of the view that the method takes them from (X.getLayoutParams()) or
    hands them to (X.setLayoutParams(params); a method's view parameter: the views its calls hand it). A view laid
    below a moved one is laid below what that one was below. Returns the layout's text."""
    rules = collections.defaultdict(set)  # re-placed id -> ids its rules name
    for s, lays, _, _, _, _ in per_file:
        if lay not in lays or 'addRule' not in s.blank or '/com/obdario/chat/' not in s.path.replace(os.sep, '/'):
            continue
        ids_of = view_ids_of(s, set())
        for t, n, p in s.refs:
            call = enclosing_call(s.blank, p) if t == 'id' else None
            if not call or call[0] != 'addRule' or call[2] != 1 or not call[1]:
                continue
            meth = None
            for m in reversed(list(re.finditer(r'\b(\w+)\s*\(([^(){};]*)\)\s*(?:throws[\w\s,.]+)?\{', s.blank[:p]))):
                if m.group(1) not in ('if', 'for', 'while', 'switch', 'catch', 'synchronized') \
                        and m.end() + len(method_body(s.blank, m.end() - 1)) >= p:
                    meth = m
                    break
            if meth is None:
                continue
            body = method_body(s.blank, meth.end() - 1)
            var = re.escape(call[1])
            views = re.findall(r'\b%s\s*=\s*\([\w.]*LayoutParams\)\s*(\w+)\s*\.\s*getLayoutParams\(\)' % var, body) + \
                    re.findall(r'\b(\w+)\s*\.\s*setLayoutParams\(\s*%s\s*\)' % var, body)
            params = [q.strip().split()[-1] for q in meth.group(2).split(',') if q.strip()]
            for v in set(views):
                if v in params:
                    at = params.index(v)
                    for c in re.finditer(r'(?<![\w.])%s\s*\(' % meth.group(1), s.blank):
                        args = s.blank[c.end():s.blank.find(')', c.end())].split(',')
                        if len(args) == len(params):
                            for i in ids_of(args[at].strip()):
                                rules[i].add(n)
                else:
                    for i in ids_of(v):
                        rules[i].add(n)
    if not rules:
        return text
    root = _xml_root(text.split('\n', 1)[1])
    below = _ANDROID + 'layout_below'
    changed = False
    for box in [e for e in root.iter() if any(c.get(below) for c in e)]:
        kids = {_vid(c): c for c in box if _vid(c)}
        after = {k: {kids[k].get(below, '').split('/')[-1]} | (rules.get(k, set()) & set(kids)) for k in kids}

        state = {}

        def loops(k):
            if state.get(k) is not None:
                return not state[k]
            state[k] = False  # on the path
            found = any(loops(x) for x in after[k] if x in kids)
            state[k] = True
            return found
        if not any(loops(k) for k in kids if k in rules):
            continue
        moved = [c for c in box if _vid(c) in rules]
        order = []
        while moved:
            c = next((c for c in moved if not (rules[_vid(c)] & {_vid(m) for m in moved if m is not c})), moved[0])
            moved.remove(c)
            order.append(c)
        was = {_vid(c): c.get(below) for c in order}
        for c in box:
            ref = c.get(below)
            while ref and ref.split('/')[-1] in was:
                ref = was[ref.split('/')[-1]]
            if c.get(below) and c not in order:
                if ref:
                    c.set(below, ref)
                else:
                    del c.attrib[below]
        last = [_vid(c) for c in box if _vid(c) and c not in order][-1:]
        for c in order:
            box.remove(c)
            if last:
                c.set(below, '@id/' + last[0])
            box.append(c)
            last = [_vid(c)]
        changed = True
    return _xml_text(root) if changed else text


def fill_refresh_list(lay, text, per_file, types):
    """A fragment's page whose one list sits in its refresh layout (REFRESH_LISTS), which has a height of its
    own (it takes the room left, or a fixed height): the refresh layout gives its content all its room, and
    the list, with the groups written around it (a column, a group of the kind the code casts its layout
    params to), fills that room, as a page's list does ("room"). At wrap_content the stories page's
    staggered grid (love_fragment_love_history_list) measured 0 tall under its rows."""
    found = [i for l, i in REFRESH_LISTS if l == lay]
    if (len(found) != 1 or lay not in SCREENS
            or not any(lay in x[1] and any(a.endswith('Fragment') for a in [x[0].cls] + types.ancestors(x[0].cls)) for x in per_file)):
        return text
    i = found[0]
    start = re.search(r'android:id="@\+id/%s"[^>]*>' % re.escape(PARENTS[(lay, i)]), text)
    end = re.search(r'android:id="@\+id/%s"[^>]*>' % re.escape(i), text)
    if not start or not end or end.start() < start.end() or 'android:layout_height="wrap_content"' in start.group(0):
        return text  # (a refresh layout as high as its content, in a page that scrolls, offers no room to fill)
    part = text[start.end():end.end()]
    # only the column and the list's own group between them
    if len(re.findall(r'<\w', part)) != 1 + part.count('android:id="@+id/wrap_%s"' % i) + 1:
        return text
    ROOMS.add((lay, i))
    return text[:start.end()] + part.replace('android:layout_height="wrap_content"', 'android:layout_height="match_parent"') + text[end.end():]


def unread_id_field(s, p):
    """True when the id number at p only initialises a field or variable that nothing in the file reads
    (MainTabActivity's `private int ageCountViewId = 2131302055;`): it names no view of the file's layout."""
    m = re.search(r'\b(?:int|Integer|val|var)\s+(\w+)\s*(?::\s*Int\s*)?=\s*$', s.blank[max(0, p - 80):p])
    return bool(m) and len(re.findall(r'(?<![\w$])' + re.escape(m.group(1)) + r'(?![\w$])', s.blank)) == 1


def tab_strips(s):
    """Ids of the TabLayouts to which TabActivity s adds its tabs (tabLayout.addTab(tab)): the screen's tab
    strip, in place of the TabHost's TabWidget (whose indicators would be the tabs' tags)."""
    ids_of = view_ids_of(s, set())
    found = set()
    for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'addTab\(', s.blank):
        if m.group(1) and re.search(r'(?i)tab', m.group(1)):
            found |= ids_of(m.group(1))
    return found


def text_buttons(s, synthetic_ids):
    """Ids of the views that file s enables or disables (setEnabled) and taps (a click listener,
    performClick, an id told apart in a click handler): the screen's buttons (LoginActivity's tv_next)."""
    ids_of = view_ids_of(s, synthetic_ids)
    enabled, tapped = set(), set()
    for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'(setEnabled\s*\(|isEnabled\s*=(?!=)|setOnClickListener\s*\(|performClick\s*\()', s.blank):
        if m.group(1):
            (enabled if 'nabled' in m.group(2) else tapped).update(ids_of(m.group(1)))
    told = set(re.findall(r'\bcase\s+R\.id\.(\w+)\s*:', s.blank)) | set(re.findall(r'[!=]=\s*R\.id\.(\w+)', s.blank))
    return enabled & (tapped | told)


def text_button_look(ind):
    """A button's face for a TextView that the code treats as its screen's button: a dark rounded
    background (the code may set white text on it), its word centred, a button's height."""
    if not os.path.exists(os.path.join(RES, 'drawable', 'text_button_background.xml')):
        with open(os.path.join(RES, 'drawable', 'text_button_background.xml'), 'w') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<shape %s\n    android:shape="rectangle">\n'
                    '    <solid android:color="#FF212121" />\n    <corners android:radius="24dp" />\n</shape>\n' % ANDROID_NS)
    return ('\n%s    android:background="@drawable/text_button_background"\n%s    android:gravity="center"'
            '\n%s    android:minHeight="48dp"' % (ind, ind, ind))


def words_of(name):
    return [w.lower() for w in re.split(r'_|(?<=[a-z0-9])(?=[A-Z])', name or '') if w]


def empty_pages(contents, per_file, types):
    """A bare View that the code both shows and hides and whose name makes it a list's empty page (the CP
    diary's empty_root: shown while a list has no entries, hidden once it has some) and that nothing taps, beside
    views named with the same first word (empty_title, empty_btn): it is the page's group, a column holding them, so that its
    text and button go with it and no empty text shows above the entries."""
    for lay in sorted(contents):
        ids = contents[lay]
        src = next((x[0] for x in per_file if lay in x[1]), None)
        if lay in ROW_LAYOUTS or src is None:
            continue
        for g in sorted(j for j in ids if j and words_of(j)[:1] == ['empty'] and len(words_of(j)) == 2):
            if (set(t for t in ids[g] if t) != {'View'} or (lay, g) not in SHOWN or (lay, g) not in NOT_ONLY_SHOWN
                    or (lay, g) in PARENTS or (lay, g) in CLICKED
                    or any(re.search(r'\bcase\s+R\.id\.' + g + r'\s*:', x[0].blank) for x in per_file if lay in x[1])):
                continue  # (a page that is also tapped is a click group's, not this rule's)
            members = [v for v in sorted(ids) if v and v != g and words_of(v)[:1] == ['empty'] and (lay, v) not in PARENTS
                       and ids[v] and all(is_instance(x, 'android.widget.TextView', types) for x in ids[v] if x)]
            if not members:
                continue
            ids[g]['LinearLayout'] += 1
            for v in members:
                PARENTS[(lay, v)] = g
                STATE_GROUPS[(lay, v)] = g
                EXPECT_MORE.append((lay, v, g, src, 'inside'))


def state_groups(contents, per_file, types):
    """A plain group that the code both shows and hides and that holds nothing (NearByUserFragment's rlEmpty,
    ll_notice_layout) is a state of its screen: the empty list's page, a notice. The views named with its
    word (tvEmptyHint, txtEmpty, image_empty; notice_text, notice_button_layout) are its content: they sit in
    it, each in the group of the longest word it carries (notice_button in notice_button_layout, which sits
    in ll_notice_layout), so that they show and hide with it and leave the room to the screen's content."""
    plain = ('LinearLayout', 'RelativeLayout', 'FrameLayout', 'ConstraintLayout')
    dull = {'content', 'root', 'main', 'container', 'bottom', 'top', 'item', 'view', 'parent', 'body', 'base', 'title',
            'head', 'header', 'layout', 'bg', 'background', 'left', 'right', 'center'}
    for lay in sorted(contents):
        ids = contents[lay]
        src = next((x[0] for x in per_file if lay in x[1]), None)
        if lay in ROW_LAYOUTS or src is None:
            continue

        def kind(j):
            return pick_type(ids[j], types).rsplit('.', 1)[-1] if ids.get(j) else None

        def word(g):
            w = words_of(g)
            while w and w[0] in ('rl', 'll', 'fl', 'lil', 'rel', 'lay', 'cl', 'layout'):
                w = w[1:]
            while w and (w[-1] in ('layout', 'container') or w[-1].isdigit()):
                w = w[:-1]
            return w
        holders = {j for j, c in ids.items() if j and kind(j) in plain and (lay, j) not in PARENTS and (lay, j) not in NESTS
                   and not any(PARENTS.get((lay, o)) and j in all_parents(PARENTS.get((lay, o))) for o in ids)}
        states = {g for g in holders if (lay, g) in SHOWN and (lay, g) in NOT_ONLY_SHOWN and word(g)
                  and not set(word(g)) <= dull and len(''.join(word(g))) >= 4}
        if not states:
            continue
        # groups inside a state group that are named for it (notice_button_layout) hold their own word's views
        inner = {g for g in holders - states if word(g) and any(contains(words_of(g), word(st)) for st in states)}
        files = [x[0] for x in per_file if lay in x[1]]
        for v in sorted(ids):
            if not v or (lay, v) in PARENTS or (lay, v) in NESTS or v in states or not ids[v]:
                continue
            if is_content(pick_type(ids[v], types), types) or v in CONTAINER_IDS:
                continue
            if any(PARENTS.get((lay, o)) and v in all_parents(PARENTS.get((lay, o))) for o in ids) and v not in inner:
                continue
            best = []
            for g in sorted(states | inner):
                if (g != v and not (word(g) == word(v) and kind(v) in plain) and contains(words_of(v), word(g))
                        and not (v in inner and g in inner) and not any(shows_on_click(f, v, g) for f in files)):
                    if not best or len(word(g)) > len(word(best[0])):
                        best = [g]
                    elif len(word(g)) == len(word(best[0])):
                        best.append(g)
            if len(best) == 1:  # (two groups of one word, voip_layout and voip_container: the code does not tell which)
                best = best[0]
                PARENTS[(lay, v)] = best
                STATE_GROUPS[(lay, v)] = best
                EXPECT_MORE.append((lay, v, best, src, 'inside'))


def alternate_path_groups(contents, per_file):
    """The me area's pages (a narrow rule): of two groups that the page shows one at a time (EduVerifyActivity's
    ll_online VISIBLE with ll_verify_pic GONE, and the other way round on the path's choice), one holding its views
    (state_groups) and the other nothing, the empty one holds its path's views: the twins of the other group's views,
    named without that group's word (houseVerifyItemSelectView_university of ..._online_university), and the views
    named with its own last word (auth_pic_1, auth_pic_2 of ll_verify_pic). They showed on the online path."""
    one = r'(?<![\w.$])' + RECV_CHAIN + r'(?:visibility\s*=\s*|setVisibility\(\s*)View\.(VISIBLE|GONE)\b[^\n]*\n\s*'
    for s, lays, found, _, _, _ in per_file:
        if '/com/obdario/me/' not in s.path:
            continue
        ids_of = view_ids_of(s, set())
        pairs = set()
        for m in re.finditer(one + one[len(r'(?<![\w.$])'):], s.blank):
            if m.group(2) != m.group(4):
                shown, hidden = (m.group(1), m.group(3)) if m.group(2) == 'VISIBLE' else (m.group(3), m.group(1))
                pairs.update((a, b) for a in ids_of(shown or '') for b in ids_of(hidden or ''))
        for a, b in sorted(pairs):
            if (b, a) not in pairs:
                continue
            for lay in lays:
                ids = contents.get(lay, {})
                held = [v for v in ids if PARENTS.get((lay, v)) == a]
                if not held or b not in ids or any(PARENTS.get((lay, v)) == b for v in ids):
                    continue
                twins = {tuple(w for w in words_of(v) if w != words_of(a)[-1]) for v in held}
                for v in sorted(ids):
                    if (v and v not in (a, b) and (lay, v) not in PARENTS
                            and (tuple(words_of(v)) in twins or words_of(b)[-1] in words_of(v))):
                        PARENTS[(lay, v)] = b
                        EXPECT_MORE.append((lay, v, b, s, 'inside'))


def shows_on_click(s, v, g):
    """True when a tap on view v shows group g in file s (GiftShopActivity's searchIcon opens searchContainer):
    v is the group's opener, outside it. Its click listener, or its case of a click handler, or a method
    they call, sets g VISIBLE."""
    ids_of = view_ids_of(s, set())
    spans = []
    for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setOnClickListener\(', s.blank):
        if m.group(1) and v in ids_of(m.group(1)):
            close = find_close(s.blank, m.end() - 1)
            spans.append(s.blank[m.end():close if close > 0 else m.end() + 2000])
    for m in re.finditer(r'\bcase\s+R\.id\.' + re.escape(v) + r'\s*:', s.blank):
        nxt = re.search(r'\bcase\s+[\w.]+\s*:|\bdefault\s*:', s.blank[m.end():])
        spans.append(s.blank[m.end():m.end() + (nxt.start() if nxt else 1500)])

    def shows(text):
        for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setVisibility\(\s*(?:View\.)?(?:VISIBLE|0)\s*\)', text):
            if m.group(1) and g in ids_of(m.group(1)):
                return True
        return False
    for span in spans:
        if shows(span):
            return True
        for c in set(re.findall(r'(?<![\w.$])(\w+)\s*\(', span)):
            for d in re.finditer(r'\b(?:void|fun)\s+' + re.escape(c) + r'\s*\([^)]*\)[^{;]*\{', s.blank):
                if shows(method_body(s.blank, d.end() - 1)):
                    return True
    return False


def contains(words, part):
    """True when the words hold part's words one after another."""
    return bool(part) and any(words[k:k + len(part)] == part for k in range(len(words) - len(part) + 1))
OVERLAY_IDS = set()  # containers that the code adds a fragment to on the back stack only (see stack())
CONTAINER_IDS = set()  # ids that the code hands to a FragmentTransaction as a fragment's container
BACK_STACK_PANELS = set()  # ids of the containers that back_stack_panels finds: as high as their panel
EVENT_CONTAINERS = {}  # those ids -> True when the code fills them only in event handlers (an EventBus message, a click)
EVENT_METHOD = re.compile(r'on(?!Create|Resume|Start|ViewCreated|PostCreate|Attach|Activity|Restore|NewIntent|Init)[A-Z]\w*$')


def enclosing_method(text, pos):
    """Name of the method whose body holds pos (None outside any)."""
    best = None
    for m in re.finditer(r'(?:\bvoid|\bfun)\s+(\w+)\s*\([^(){};]*\)\s*(?::\s*[\w.<>?]+\s*)?\{', text[:pos]):
        body = method_body(text, m.end() - 1)
        if m.end() + len(body) >= pos:
            best = m.group(1)
    return best


def back_stack_panels(per_file):
    """A fragment container that the code adds fragments to on the back stack by its number
    (LiveFragmentNavigator's `ft.add(2131297756, fragment, "GiftPKFragment").addToBackStack(..)`: the live room's
    PK panels in `content_container_2`) is a panel shown on demand, as one filled only on events
    (EVENT_CONTAINERS): beside its screen's list it is as high as its panel, among the bars that scroll, so the
    panel's own list keeps its room (the PK panel's hosts, and its random PK entry in the list's header)."""
    stacked, other = set(), set()
    for s, _, _, _, _, _ in per_file:
        for t, n, p in s.refs:
            if t == 'id' and s.blank[p:p + 1].isdigit() and re.search(r'\.(?:add|replace)\(\s*$', s.blank[max(0, p - 20):p]):
                # (each of its fills so: a number also filled without the back stack, LivePlayActivity's, is no panel)
                back = re.search(r'\.add\(\s*$', s.blank[max(0, p - 20):p]) and re.match(r'\d+\s*,[^;]*?\)\s*\.addToBackStack\(', s.blank[p:p + 200])
                (stacked if back else other).add(n)
    for n in stacked - other:
        EVENT_CONTAINERS[n] = True
        BACK_STACK_PANELS.add(n)


def event_only(text, pos, depth=0):
    """The code at pos runs only from event handlers: its method is one (onMessageEvent, onClick), or is called
    only from such methods of its file."""
    name = enclosing_method(text, pos)
    if not name or depth > 2:
        return False
    if EVENT_METHOD.match(name):
        return True
    calls = [c.start() for c in re.finditer(r'(?<![\w.])' + name + r'\s*\(', text)
             if not re.search(r'(?:void|fun)\s+$', text[max(0, c.start() - 12):c.start()])]
    return bool(calls) and all(event_only(text, c, depth + 1) for c in calls)
CONTAINER_POS = set()  # (Source path, position) of those ids in the code
SCROLL_AREAS = set()  # (layout, id) of a scroll view that holds the screen's views
PLACEHOLDER_BUTTONS = set()  # (layout, id) of clicked ImageViews given a placeholder picture (see emit)
SELF_IDS = set()  # ids in those layouts
SELF_INFLATED = {}  # layout -> simple name of the custom group that inflates it into itself
FILLED_CONTENT = set()  # those layouts that hold a list or pager: they fill their group
ROW_LAYOUTS = set()  # layouts that are list rows, dialogs' or custom views' content: as high as their views
CONTENT_VIEWS = {'ViewPager', 'ViewPager2', 'RecyclerView', 'ListView', 'GridView', 'ExpandableListView', 'WebView',
                 'SmartRefreshLayout', 'SwipeRefreshLayout'}
FILL_AT_MOST = {'View', 'SurfaceView', 'TextureView', 'VideoView', 'ViewPager', 'WebView', 'GLSurfaceView'}


ROW_CLASSES = r'(?:Adapter|Adapetr|Binder|Holder|Provider|Dialog|PopWindow|PopupWindow|Popup|Window)$'


def item_type_branches(s):
    """[(start, end, layout)] of the branches of a Kotlin multi-item adapter's `when (item.itemType) { N -> {..} }`
    whose N the adapter maps to a row layout with addItemType(N, R.layout.x): the views looked up in a branch are
    that row's only (LoveHistoryDetailAdapter: love_item_detail_info_top, love_item_comment, love_item_comment_title
    each held every row's views and texts)."""
    if not s.kotlin:
        return []
    types_of = dict(re.findall(r'\baddItemType\(\s*(\d+)\s*,\s*R\.layout\.(\w+)\s*\)', s.blank))
    out = []
    if not types_of:
        return out
    for w in re.finditer(r'\bwhen\s*\(([^{;\n]*)\)\s*\{', s.blank):
        if not re.search(r'itemType|getItemType\(\)|itemViewType|getItemViewType\(\)', w.group(1)):
            continue
        start = w.end()
        body = method_body(s.blank, w.end() - 1)
        for b in re.finditer(r'(?<![\w.])(\d+)\s*->\s*\{', body):
            if b.group(1) in types_of and body[:b.start()].count('{') == body[:b.start()].count('}'):
                inner = method_body(body, b.end() - 1)
                out.append((start + b.end(), start + b.end() + len(inner), types_of[b.group(1)]))
    return out


def item_child_click_lambdas(s):
    """[(start, end)] of the Kotlin lambdas handed to an adapter's setOnItemChildClickListener /
    setOnItemChildLongClickListener: the ids they compare the tapped view's id with are the adapter's rows' views,
    not the screen's (LoveHistoryDetailActivity's comments_content, comments_ll ... made its list 0 tall)."""
    if not s.kotlin:
        return cp_rank_row_click_lambda(s)
    return [(m.end(), m.end() + len(method_body(s.blank, m.end() - 1)))
            for m in re.finditer(r'\bsetOnItemChild(?:Long)?ClickListener\s*\{', s.blank)]


CP_RANK_FILES = ('com/obdario/cp/fragment/CpRankChildFragment.java',)


def cp_rank_row_click_lambda(s):
    """The CP rank's page (CpRankChildFragment, CP_RANK_FILES only): the Java lambda it hands its list's
    setOnItemChildClickListener compares the tapped view with the rows' ids (iv_avatar, icon_image, iv_ring_icon,
    rootView ...); they are not the page's (five 48dp blocks above the ranked pairs pushed the top pair out of
    the window)."""
    if not s.path.endswith(CP_RANK_FILES):
        return []
    return [(m.end(), m.end() + len(method_body(s.blank, m.end() - 1)))
            for m in re.finditer(r'\bsetOnItemChildClickListener\s*\(\s*\([^()]*\)\s*->\s*\{', s.blank)]


def cp_rank_header_slots(contents, per_file):
    """The CP rank's header (view_cp_rank_love_header, CpRankLoveHeaderView): each of its three slots, the
    group the code makes the slot's click (firstLoveLayout = ll_cp_rank_first_individual_principal), holds the
    views of the fields of its own place (firstFromAvatar, firstNickname, firstDescription, firstRingView ...):
    the top pair's names in their slot, not below the three slots' pictures and the three groups."""
    lay = 'view_cp_rank_love_header'
    for s, lays, _, _, _, _ in per_file:
        if lay not in lays or lay not in contents:
            continue
        fields = dict(re.findall(r'\b([a-z]+\w*)\s*=\s*rootView\s*\.\s*findViewById\(\s*R\.id\.(\w+)\s*\)', s.blank))
        slots = {f[:-len('LoveLayout')]: i for f, i in fields.items() if f.endswith('LoveLayout')}
        for f, i in sorted(fields.items()):
            g = slots.get(re.match(r'[a-z]+', f).group(0))
            if g and g != i and i in contents[lay] and (lay, i) not in PARENTS:
                PARENTS[(lay, i)] = g
                EXPECT_MORE.append((lay, i, g, s, 'inside'))


def layout_use(s, p, types):
    """'screen' for a layout that an Activity sets as its content or that a Fragment shows; 'row' for one
    that an adapter, a binder, a holder, a dialog or a custom view inflates (or a getView/onCreateViewHolder);
    None when the code does not tell."""
    ancs = [s.cls] + types.ancestors(s.cls)
    call = (enclosing_call(s.blank, p) or ('',))[0]
    activity = any(a in ROOTS['activity'] or a.endswith('Activity') for a in ancs)
    fragment = any(a.endswith('Fragment') for a in ancs) and not any(a.endswith('DialogFragment') for a in ancs)
    meth = re.findall(r'\b(\w+)\s*\([^()]*\)\s*(?::\s*[\w.<>?]+\s*)?(?:throws[\w\s,.]+)?\{', s.blank[max(0, p - 3000):p])
    meth = meth[-1] if meth else ''
    if meth in ('getView', 'onCreateViewHolder', 'onCreateItemView', 'getItemView', 'createViewHolder', 'onCreateDefViewHolder',
                'instantiateItem', 'convert'):
        return 'row'
    if activity and call == 'setContentView' and not re.search(ROW_CLASSES, s.cls):
        return 'screen'
    if activity and re.search(r'\b(?:getLayoutId|getLayoutResId|layoutId|getContentViewId|getLayout)\b', s.blank[max(0, p - 200):p]):
        return 'screen'
    if handed_to_adapter(call):
        return 'row'
    if fragment and not re.search(ROW_CLASSES, s.cls):
        return 'screen'
    if re.search(ROW_CLASSES, s.cls) or any(re.search(ROW_CLASSES, a) for a in ancs[1:]) or (types.is_view(s.cls) and not activity):
        return 'row'
    return None


def chain_of(cls, types):
    simple = cls.rsplit('.', 1)[-1].split('$')[-1]
    return [simple] + types.ancestors(simple)


def is_content(cls, types):
    """A view that shows a screen's content: a list, a pager, a web page, or a class of the tree over a
    generic base given one (PullToRefreshListView extends PullToRefreshBase<ListView>)."""
    chain = chain_of(cls, types)
    if any(c in CONTENT_VIEWS for c in chain):
        return True
    for c in chain:
        src = SOURCES_BY_CLASS.get(c)
        m = src and re.search(r'\bclass\s+' + re.escape(c) + r'\b[^{]*?(?:\bextends|:)\s*[\w.]+\s*<\s*([\w.]+)\s*>', src.blank)
        if m and m.group(1).rsplit('.', 1)[-1] in CONTENT_VIEWS | {'ListView', 'GridView', 'RecyclerView'}:
            return True
    return False


def fills_at_most(cls, types):
    """Whether a view measured at wrap_content takes all the room it is offered (View.getDefaultSize):
    a bare View, a SurfaceView, a pager, a web view, and views of the tree that extend them directly."""
    chain = chain_of(cls, types)
    for n, c in enumerate(chain):
        if c in FILL_AT_MOST:
            return True
        if c == 'ViewGroup' and group_as_bare_view(chain[:n]):
            return True
        if c in HIER or c in types.android:
            return False
    return False


def group_as_bare_view(classes):
    """Whether classes of the tree (a class and its superclasses below ViewGroup) set no size of their own:
    a group of the tree that extends ViewGroup itself, and whose onMeasure, if any, only calls super's, is
    measured as a bare View (View.getDefaultSize): it takes all the room it is offered (the code boxes'
    VerificationView)."""
    return (bool(classes) and all(a in SOURCES_BY_CLASS for a in classes)
            and not any(re.search(r'\bsetMeasuredDimension\s*\(', SOURCES_BY_CLASS[a].blank) for a in classes))


# ---- views that the code clicks keep a size on a phone's screen

SCROLLED_PAGES = set()  # screens whose page scrolls (see scrolled_page)
SHEET_VIEWS = set()  # (layout, id) of the views put in their screen's sheet (see screen_sheets)
ICON_ROWS = set()  # ids of the icons laid side by side (see icon_rows)
GIVEN_WAY = set()  # screens whose bars scroll beside their content areas (see crowded_bars)
LAYOUT_CONTENTS = {}  # layout -> id -> Counter(classes) of the views the code looks up in it
SCREENS = set()  # layouts that an activity sets or a fragment shows, and no adapter or dialog inflates
ROOMS = set()  # (layout, id) of a screen's content areas that take the room left under its bars ("room")
WORDED_GROUPS = set()  # (layout, id) of empty click groups given a size and a word (see sized_click_group)
FILLED_GROUPS = set()  # (layout, id) of groups that some file of the layout adds views to, empties or inflates into
CLICKED_WRITTEN = set()  # (layout, id) of the views written that the code clicks ("sized")
SHOWN_PICTURES = set()  # (layout, id) of clicked ImageViews given a placeholder picture (see clicked_picture)
PLAIN_GROUPS = ('LinearLayout', 'RelativeLayout', 'FrameLayout', 'ConstraintLayout')
SCROLLED_LISTS = ('RecyclerView', 'ListView', 'GridView', 'ExpandableListView', 'WebView', 'SmartRefreshLayout', 'SwipeRefreshLayout')
NOT_IN_SCROLL = ('ScrollView', 'NestedScrollView', 'CoordinatorLayout', 'AppBarLayout', 'DrawerLayout',
                 'SurfaceView', 'TextureView', 'VideoView', 'GLSurfaceView', 'TabHost')


def scrolled_page(lay, root, views, children, screen, types):
    """(open, close) lines of a scroll view around a screen's page, or None. A screen (an activity's or a
    fragment's layout) without a content area (a list, a pager, a fragment container, a scroll view) whose
    views are stacked higher than a phone's screen squeezes its last views to nothing (a RelativeLayout, a
    column): the page scrolls, as the original layouts' must have (a ScrollView around the page, filling the
    screen), in a group of the root's class, so that every row keeps its height and can be reached; the root
    keeps its class (the settings rows of set_more_set_layout, the car's buy button). A list of such a page
    (the room list's) is no longer the area that takes the room left: it has a height of its own (the last
    item says so)."""
    simple = root.rsplit('.', 1)[-1].split('$')[-1]
    if not screen or chain_of(root, types)[0] not in PLAIN_GROUPS:
        return None
    high, lists = 0, False
    for i, cls in views:
        if starts_gone(lay, i, cls):
            continue  # (it takes no room until the code shows it)
        ch = chain_of(cls, types)
        if ((any(c in SCROLLED_LISTS for c in ch) or (ch[0] in CONTENT_VIEWS and ch[0] in SOURCES_BY_CLASS)) and i not in CONTAINER_IDS
                or EVENT_CONTAINERS.get(i)):  # (a panel that the code fills only on an event is as high as the panel)
            lists = True  # a list of the page: as high as its rows, or a fixed height (stack without fill)
            continue
        if (i in CONTAINER_IDS or is_content(cls, types) or any(c in NOT_IN_SCROLL for c in ch)
                or any(c in CONTENT_VIEWS for c in ch)):
            return None
        if children.get(i):
            continue
        # a rough height of the views: texts one line, buttons, fields, bare views and pictures a button's
        high += 20 if ch[0] == 'TextView' else 48 if (ch[0] in ('View', 'Button', 'EditText', 'CheckBox', 'ImageView')
                                                     or 'ViewGroup' in ch or 'EditText' in ch) else 20
    if high <= 360:
        return None
    SCROLLED_PAGES.add(lay)
    tag = tag_open(root)[1:]
    return ('\n    <ScrollView\n        android:layout_width="match_parent"\n        android:layout_height="match_parent"\n'
            '        android:fillViewport="true">\n        <%s\n            android:layout_width="match_parent"\n'
            '            android:layout_height="wrap_content"%s>' % (tag, '\n            android:orientation="vertical"' if simple == 'LinearLayout' else ''),
            '\n        %s>\n    </ScrollView>' % tag_close(root), lists)


def own_page(lay, types):
    """Whether a layout is the own content of a custom group that is a screen's content area (it inflates the
    layout into itself and the layout holds a list: FILLED_CONTENT, the audio room's sale view
    LiveAudioRoomSaleView): such a group shows a page of its own, so where the page's views are stacked higher
    than a phone's screen it scrolls as a screen's page does (see scrolled_page), and each of its views can be
    reached in the room the screen leaves the group (the sale view's raise button, add_price_layout). A
    profile's header scrolls in its share already (see self_filled_area)."""
    return lay in FILLED_CONTENT and not self_filled_area(SELF_INFLATED[lay], types)


SCREEN_DP = 640  # the height of a phone's screen (w360dp-h640dp), in dp
ROW_DP = 64  # a list's row


def self_filled_area(cls, types):
    """Whether a screen's content area (see crowded_bars) is a custom group that inflates its own layout into
    itself (the profile's header, UserinfoHeaderView3, over its list): its views are a page higher than the
    area's room, which scrolls (as the header scrolled away over the list), so that each can be reached."""
    return 'Header' in chain_of(cls, types)[0] and chain_of(cls, types)[0] in SELF_INFLATED.values()


def crowded_bars(lay, kids, parent, is_area, children, types):
    """Whether a screen's bars (its views beside its content areas: lists, pagers, fragment containers) are
    stacked higher than a phone's screen leaves them when each content area keeps a row's room. Placeholder
    texts (an id as a word), empty bars of a bare View's 48dp, icons given a placeholder and custom views
    whose own content is a column of such views (the chat's input bar, the live room's gift frames) add up:
    then the bars scroll in a part of the screen of their own and the content areas keep theirs (give_way)."""
    areas = [kv for kv in kids if is_area(*kv)]
    if not areas or len(areas) == len(kids):
        return False
    high = sum(estimate_dp(lay, k, kc, children, types) for k, kc in kids if (k, kc) not in areas)
    # (beside a RelativeLayout's, ConstraintLayout's or FrameLayout's bars, each content area but the last is 240dp)
    linear = 'LinearLayout' in chain_of(parent, types)
    # (a screen's room is the phone's less its status bar, and a fragment's less its activity's bars: a row less)
    return high + (ROW_DP * len(areas) if linear else 240 * (len(areas) - 1) + ROW_DP) > SCREEN_DP - ROW_DP


def sectioned_page(areas, types):
    """Whether a screen whose bars are crowded (see crowded_bars) is one page of sections: its content areas
    are four lists or more (the love home's gifts, lock, medals and rings, a refresh layout among them), each
    a part of the page below its header rather than the page's own list. Sharing the room with the bars'
    scroll view, each would leave it a sixth of the screen: instead the bars' scroll view fills the screen
    and holds the lists below the bars, each at a list's fixed height, so the header (the pair's names, their
    CP value, the days together) shows on the screen and every section is reached by scrolling."""
    return len(areas) >= 4 and all(any(c in ('RecyclerView', 'ListView', 'SmartRefreshLayout') for c in chain_of(kc, types))
                                   for k, kc in areas)


def estimate_dp(lay, i, cls, children, types, depth=0):
    """A rough height of view i of layout lay as written, in dp: a column of its views, a text's line and
    padding, a field, a button, a bare View's or a placeholder's 48dp; a custom view as its own content."""
    if starts_gone(lay, i, cls):
        return 0  # (starts gone: see emit)
    ch = chain_of(cls, types)
    kids = children.get(i)
    if kids:
        return sum(estimate_dp(lay, k, kc, children, types, depth + 1) for k, kc in kids)
    if (lay, i) in BACKDROPS and not kids:
        return 0  # (see backdrops)
    if fills_at_most(cls, types):
        return 48
    if 'EditText' in ch:
        return 58
    if 'Button' in ch:
        return 61
    if 'TextView' in ch:
        return 41
    if 'ImageView' in ch:
        return 48 if (lay, i) in CLICKED or (lay, i) in TAPPED else 0
    # a custom view's own content: the layout it inflates into itself, else those its file inflates (and adds)
    src = SOURCES_BY_CLASS.get(ch[0])
    own = [l for l, owner in SELF_INFLATED.items() if owner == ch[0]] or (
        sorted({n for t, n, p in src.refs if t == 'layout'}) if src and types.is_view(ch[0]) else [])
    if own and depth < 3:
        return max(sum(estimate_dp(o, k, pick_type(c, types), {}, types, depth + 1)
                       for k, c in LAYOUT_CONTENTS.get(o, {}).items() if c) for o in own)
    if any(c.endswith(('Banner', 'BannerView')) for c in ch):
        return 160
    if ch[0] in PLAIN_GROUPS:  # an empty group: a button's height when the code taps it (sized_click_group)
        return 48 if (lay, i) in CLICKED or (lay, i) in TAPPED else 0
    return 48  # (a tab strip, a custom view)


ICONS_A_ROW = 6  # placeholder icons side by side in a row (6 x 48dp fit a phone's 320dp and more)
ICON_FACES = ('android:src="@drawable/placeholder_button"', 'android:src="@drawable/view_tap_placeholder"')


def icon_rows(lines, chunks, mode, ind):
    """Lays a bar's icons side by side: the views written from lines[start] for each (id, start) in chunks
    that are icons (an image given a placeholder face, with nothing inside it) and follow one another sit in
    rows of up to ICONS_A_ROW, each 48dp square, rather than one below the other across the whole width (the
    chat's input bar: its + and tools icons, the live room's bottom icons). In a column ('linear') a row is a
    horizontal LinearLayout; in a RelativeLayout or ConstraintLayout an icon sits right of the one before it,
    at its top; the view after a row stays below the row's last icon."""
    bounds = [b for _, b in chunks] + [len(lines)]

    def icon(n):
        if bounds[n + 1] - bounds[n] != 1:
            return False
        t = lines[bounds[n]]
        return (any(f in t for f in ICON_FACES) and t.endswith(' />') and 'android:visibility=' not in t
                and 'layout_weight' not in t)
    runs, run = [], []
    for n in range(len(chunks)):
        if icon(n) and len(run) < ICONS_A_ROW:
            run.append(n)
            continue
        if len(run) > 1:
            runs.append(run)
        run = [n] if icon(n) else []
    if len(run) > 1:
        runs.append(run)
    for run in runs:
        for m, n in enumerate(run):
            t = lines[bounds[n]].replace('android:layout_width="match_parent"', 'android:layout_width="48dp"', 1)
            # (an icon keeps its size when the code later gives it a picture that does not load: the flash chat's)
            t = t.replace('android:layout_height="wrap_content"', 'android:layout_height="48dp"', 1)
            prev = chunks[run[m - 1]][0] if m else None
            if prev and mode == 'relative':
                t = re.sub(r'android:layout_below="@id/\w+"', 'android:layout_toRightOf="@id/%s"\n%s    android:layout_alignTop="@id/%s"'
                           % (prev, ind, prev), t)
            elif prev and mode == 'constraint':
                t = re.sub(r'app:layout_constraintTop_toBottomOf="@id/\w+"', 'app:layout_constraintTop_toTopOf="@id/%s"\n%s    '
                           'app:layout_constraintStart_toEndOf="@id/%s"' % (prev, ind, prev), t)
            if mode == 'linear' and m == 0:
                t = ('\n%s<LinearLayout\n%s    android:layout_width="match_parent"\n%s    android:layout_height="wrap_content"\n'
                     '%s    android:orientation="horizontal">' % (ind, ind, ind, ind)) + t
            if mode == 'linear' and m == len(run) - 1:
                t += '\n%s</LinearLayout>' % ind
            lines[bounds[n]] = t
            ICON_ROWS.add(chunks[n][0])


def screen_sheets(contents, per_file, syn_ids, types):
    """A plain group of a screen that the code sizes to a share of the screen's height (params =
    group.getLayoutParams(); params.height = screenHeight / 5 * 4) and that holds nothing in the layout is the
    screen's sheet: it holds the screen's other views, but for those that close the screen when tapped
    (finish()), masks, and views cast to another parent (the quick replies' and the sticker search's
    itemLayout hold their title, field and list, which the stack would otherwise push below the sheet)."""
    for s, lays, found, _, _, _ in per_file:
        ids_of = view_ids_of(s, syn_ids.get(s.path, set()))
        sheets = set()
        for m in re.finditer(r'\b(\w+)\s*=\s*(?:\([\w.]+\)\s*)?(?:this\.)?(\w+)\s*\.\s*getLayoutParams\(\)\s*;', s.blank):
            h = re.search(r'\b' + m.group(1) + r'\s*\.\s*height\s*=\s*([^;]+);', s.blank[m.end():m.end() + 400])
            before = s.blank[max(0, m.start() - 600):m.start()]
            if h and ('getScreenHeight' in h.group(1) or any(
                    re.search(r'\b' + v + r'\s*=\s*[^;]*getScreenHeight', before) for v in re.findall(r'[A-Za-z_]\w*', h.group(1)))):
                sheets |= ids_of(m.group(2) + '.')
        if not sheets:
            continue
        closing = set()  # (findViewById(R.id.tv_sex).setOnClickListener(v -> finish()): the area around the sheet)
        for t, n, p in s.refs:
            end = re.match(r'(?:[\w$]+\s*\.\s*)*[\w$]+', s.blank[p:]).end() + p
            if t == 'id' and re.match(r'\s*\)\s*\.\s*setOnClickListener\(\s*\w+\s*->\s*\{?\s*finish\(\)', s.blank[end:end + 120]):
                closing.add(n)
        for lay in sorted(lays):
            ids = contents.get(lay, {})
            if lay not in SCREENS:
                continue
            for g in sorted(sheets):
                if (g not in ids or g in CONTAINER_IDS or (lay, g) in PARENTS or any(g in all_parents(PARENTS.get((lay, o))) for o in ids)
                        or pick_type(ids[g], types).rsplit('.', 1)[-1] not in PLAIN_GROUPS):
                    continue
                for n in sorted(ids):
                    if (n == g or not n or (lay, n) in PARENTS or n in closing or 'mask' in n.lower() or n in CONTAINER_IDS
                            or any(n in all_parents(PARENTS.get((lay, o))) for o in ids)):
                        continue
                    PARENTS[(lay, n)] = g
                    EXPECT_MORE.append((lay, n, g, s, 'inside'))
                    SHEET_VIEWS.add((lay, n))


def takes_offered_room(cls, types):
    """Whether a view of the tree takes all the room it is offered, at any height it is given: its onMeasure
    sets the height offered (CardSlidePanel), or it adds a video surface that fills it (MovieRecorderView).
    In a screen it is the content area, which takes the room left under the bars."""
    for c in chain_of(cls, types):
        src = SOURCES_BY_CLASS.get(c)
        if src is None:
            return False
        m = re.search(r'void\s+onMeasure\s*\(\s*int\s+\w+\s*,\s*int\s+(\w+)\s*\)\s*(?=\{)', src.blank)
        body = method_body(src.blank, m.end()) if m else ''
        if (re.search(r'MeasureSpec\.getSize\(\s*' + m.group(1) + r'\s*\)', body) and 'setMeasuredDimension' in body
                and not re.search(r'getMode\(\s*' + m.group(1), body) and 'super.onMeasure' not in body) if m else False:
            return True
        if (re.search(r'\bnew\s+(?:SurfaceView|TextureView|GLSurfaceView|VideoView)\s*\(', src.blank)
                and re.search(r'addView\(\s*\w+\s*,\s*new\s+[\w.]*LayoutParams\(\s*[\w.]*MATCH_PARENT\s*,\s*[\w.]*MATCH_PARENT', src.blank)):
            return True
    return False


def filled_groups(s, synthetic_ids):
    """Ids of the groups that file s fills or empties: addView, removeView(s), getChildAt on them, a layout
    inflated into them, or handed to a call as a parent (inflate(R.layout.x, group, ..))."""
    ids_of = view_ids_of(s, synthetic_ids)
    found = set()
    for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'(?:addView|inflate|removeAllViews|removeView|getChildAt|getChildCount)\b', s.blank):
        if m.group(1):
            found |= ids_of(m.group(1))
    for m in re.finditer(r'\binflate\(\s*[\w.]+\s*,\s*(?:this\.)?(\w+)\s*[,)]', s.blank):
        found |= ids_of(m.group(1) + '.')
    return found


def sized_click_group(lay, i, cls, kids, h, clicked, types):
    """A plain group that the code clicks, with nothing inside it in the layout and nothing added to it
    (the room list's create_layout, the share dialog's weixinLayout) is 0 tall at wrap_content: it is a
    button of a button's height, with its id as its word (like a bare btn_ view); returns the height."""
    if clicked:
        CLICKED_WRITTEN.add((lay, i))
    ch = chain_of(cls, types)
    if (clicked and not kids and ch[0] in PLAIN_GROUPS and h.startswith('wrap_content')
            and (lay, i) not in FILLED_GROUPS and i not in CONTAINER_IDS):
        WORDED_GROUPS.add((lay, i))
        return '48dp' + h[len('wrap_content'):]
    return h


def worded_group(line, i, cls, ind):
    """The written empty group `line` (ending in ' />') with a word inside it."""
    return (line[:-3] + '>\n%s    <TextView\n%s        android:layout_width="wrap_content"\n%s        android:layout_height="wrap_content"\n'
            '%s        android:text="%s" />\n%s%s>' % (ind, ind, ind, ind, xml_text(plain_word(i)), ind, tag_close(cls)))


def clicked_picture(lay, i, cls, kids, height, clicked, extra, ind, types):
    """An ImageView that the code clicks and that the layout gives no picture (a picture given only later,
    on a state change or by a loader, or none: the chat bar's iv_plus, iv_tools) is 0 tall until then: the
    layout's picture, here the placeholder shape; returns the attribute to add."""
    if (clicked and not kids and 'ImageView' in chain_of(cls, types) and 'android:src=' not in extra
            and 'android:background=' not in extra and height in (None, 'wrap_content', '48dp') and i not in ANIM_VIEWS):
        if not os.path.exists(os.path.join(RES, 'drawable', 'placeholder_button.xml')):
            with open(os.path.join(RES, 'drawable', 'placeholder_button.xml'), 'w') as f:
                f.write('<?xml version="1.0" encoding="utf-8"?>\n<shape %s\n    android:shape="rectangle">\n'
                        '    <solid android:color="#FFE0564C" />\n    <size android:width="48dp" android:height="48dp" />\n'
                        '</shape>\n' % ANDROID_NS)
        SHOWN_PICTURES.add((lay, i))
        return '\n%s    android:src="@drawable/placeholder_button"' % ind
    return ''

# ---- specific rules: bars, rows and buttons that must fit a phone's screen

BAR_CLASS = re.compile(r'(?:Title|Bottom)(?:View|Bar|Layout)\d*$')
BAR_ROWS = set()  # layouts written as one row (see bar_row)


def is_bar(lay):
    """Whether layout lay is a bar's content: the own layout of a custom group whose class names a bar
    (CommonArrowTitleView, LoginRegisterTitleView, UserinfoBottomView3), or a layout named as a title bar
    (include_userinfo_titlebar3)."""
    owner = SELF_INFLATED.get(lay, '').rsplit('.', 1)[-1]
    return bool(BAR_CLASS.search(owner) or re.search(r'title_?bar', lay))


def bar_row(lines, lay, kids, ind, place, types):
    """Writes the views kids of a bar side by side in one row, as a title bar or a bottom bar shows them
    (stacked, a title bar's texts and icons made it 240dp high, and the profile's bottom bar pushed the page's
    list off the screen): an image and an empty plain group are as wide as their picture or what the code later
    gives them (the back button first, then the tabs the code adds), the other views (a group of a button's
    height among them) share the room left evenly, as UserinfoBottomView3 weighs its buttons."""
    BAR_ROWS.add(lay)
    lines.append('\n%s<LinearLayout\n%s    android:layout_width="match_parent"\n%s    android:layout_height="wrap_content"\n'
                 '%s    android:orientation="horizontal">' % (ind, ind, ind, ind))
    for k, kc in kids:
        at = len(lines)
        place(k, kc, 'LinearLayout', ind + '    ', False)
        ch, first = chain_of(kc, types), lines[at]
        own = (len(lines) == at + 1 and first.rstrip().endswith('/>') and 'ViewStub' not in ch
               and not re.search(r'android:(?:background|text)=', first)
               and (('ImageView' in ch and 'ViewGroup' not in ch)
                    or (ch[0] in ('LinearLayout', 'RelativeLayout', 'FrameLayout') and 'android:layout_height="wrap_content"' in first))
               or tab_bar_icon(lines, at, kids))
        # the bar's title takes a double share, as a title bar gives its title the middle
        width = 'wrap_content"' if own or own_title_among_many(k, kids, first) else '0dp"\n%s        android:layout_weight="%d"' % (ind, 2 if 'title' in k.lower() else 1)
        lines[at] = re.sub(r'android:layout_width="[^"]*"', lambda m: 'android:layout_width="' + width, first, 1)
        for n in range(at, len(lines)):
            # a text of the bar keeps to one line in the room it is given (else a narrow share makes it a tall column)
            m = re.match(r'\n(\s*)<([\w.]+)', lines[n])
            if m and re.search(r'(?:^|\.)(?:\w*TextView|Button)$', m.group(2)) and 'EditText' not in m.group(2):
                # (cut at its end with a mark and kept apart from its neighbours by a small margin, so two texts don't run together)
                lines[n] = re.sub(r'(android:layout_width="[^"]*")', lambda w: w.group(1) + '\n%s    android:maxLines="1"\n%s    android:ellipsize="end"'
                                  '\n%s    android:paddingLeft="4dp"\n%s    android:paddingRight="4dp"' % ((m.group(1),) * 4), lines[n], 1)
    lines.append('\n%s</LinearLayout>' % ind)


PICTURELESS_GROUPS = set()  # (layout, id) of clicked groups that hold only images without a picture (see pictureless_group)
VERTICAL_FILLS = set()  # ids of the LinearLayouts that the code fills with rows as wide as the group (see vertical_fills)


def pictureless_group(lay, i, cls, kids, h, clicked, types):
    """A plain group that the code clicks, whose views in the layout are only images that nothing clicks and
    that get no picture there (SafeSettingActivity's modify_phone_layout and its arrow) is 0 tall, as an
    empty one is: a button of a button's height with its id as its word; returns the height."""
    if (clicked and kids and chain_of(cls, types)[0] in PLAIN_GROUPS and h.startswith('wrap_content') and i not in CONTAINER_IDS
            and all('ImageView' in chain_of(kc, types) and (lay, k) not in CLICKED and (lay, k) not in TAPPED
                    and (lay, k) not in ROW_FACES for k, kc in kids)):
        PICTURELESS_GROUPS.add((lay, i))
        CLICKED_WRITTEN.add((lay, i))
        return '48dp' + h[len('wrap_content'):]
    return h


def group_word(lay, i, ind):
    """The lines of the word of a group of PICTURELESS_GROUPS (its id), written before its views."""
    if (lay, i) not in PICTURELESS_GROUPS:
        return []
    return ['\n%s    <TextView\n%s        android:layout_width="wrap_content"\n%s        android:layout_height="wrap_content"\n'
            '%s        android:text="%s" />' % (ind, ind, ind, ind, xml_text(plain_word(i)))]


def vertical_fills(srcs):
    """Ids of the groups that the code fills with views as wide as the group, one per row
    (topInfoLayouts[i].addView(row, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)): VipActivity's
    pop_scroll_content): a LinearLayout of them is a column, not the horizontal row it is by default."""
    found = set()
    for s in srcs:
        for m in re.finditer(r'(?<![\w.$])([\w$]+(?:\[\w+\])?)\s*\.\s*addView\(\s*[\w$]+\s*,\s*([\w$]+)\s*\)', s.blank):
            recv, params = m.groups()
            if not re.search(r'\b' + re.escape(params) + r'\s*=\s*new\s+[\w.]*LayoutParams\(\s*(?:[\w.]*\.)?(?:MATCH_PARENT|FILL_PARENT)\b', s.blank):
                continue
            for a in re.finditer(r'(?<![\w.$])(?:this\.)?' + re.escape(recv) + r'\s*=\s*(?:\(\s*\w+\s*\)\s*)?(?:[\w$]+\s*\.\s*)*'
                                 r'findViewById\(\s*(?:[\w.]+\.)?R\.id\.(\w+)\s*\)', s.blank):
                found.add(a.group(1))
    return found


def vertical_fill(i, cls, kids, ind, types):
    """The orientation attribute of a childless LinearLayout of VERTICAL_FILLS."""
    if not kids and i in VERTICAL_FILLS and chain_of(cls, types)[0] == 'LinearLayout':
        return '\n%s    android:orientation="vertical"' % ind
    return ''


def getter_clicks(srcs, per_file, getters):
    """(layout, id) of the views that other code clicks through a getter of the class that looks them up
    (titleView.getIv_left().setOnClickListener(..): CommonTitleView's back button, iv_left)."""
    found = set()
    for g in sorted({m.group(1) for s in srcs for m in re.finditer(r'\.\s*(get\w+)\(\s*\)\s*\.\s*setOnClickListener\(', s.blank)}):
        for hs, field in getters.get(g, ()):
            ids = re.findall(r'(?<![\w.$])(?:this\.)?' + re.escape(field) + r'\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?(?:[\w$]+\s*\.\s*)*'
                             r'findViewById\(\s*(?:[\w.]+\.)?R\.id\.(\w+)\s*\)', hs.blank)
            for s, lays, _, _, _, _ in per_file:
                if s is hs:
                    found.update((lay, i) for lay in lays for i in ids)
    return found


BAR_PARTS_SHOWN = {}  # (layout, id) of a bar's own content -> a file outside the bar that shows it (see bar_parts_shown)


def bar_parts_shown(srcs, per_file, getters):
    """(layout, id) -> Source: the views of a bar's own content that the screens using the bar show through the
    bar's getter (titleView.getIv_left().setVisibility(View.VISIBLE), the variable declared as that bar's class),
    and that the bar's own code does not show."""
    found = {}
    for s in srcs:
        for m in re.finditer(r'(?<![\w.$])([\w$]+)\s*\.\s*(get\w+)\(\s*\)\s*\.\s*setVisibility\(\s*(?:View\.)?(?:VISIBLE|0)\s*\)', s.blank):
            t = declared_type(s, m.group(1), m.start())
            if not t:
                continue
            full = resolve_class(s, t, TYPES)
            for hs, field in getters.get(m.group(2), ()):
                if hs is s or full != hs.package + '.' + hs.cls:
                    continue
                ids = view_ids_of(hs, set())(field + '.')  # (looked up by name or by number: LoginRegisterTitleView's top_title_tv)
                for hs2, lays, _, _, _, _ in per_file:
                    if hs2 is hs:
                        for lay in lays:
                            if is_bar(lay):
                                for i in ids:
                                    if (lay, i) not in SHOWN:
                                        found.setdefault((lay, i), s)
    return found


def bar_part_hidden(lay, i, ind):
    """The visibility attribute of a view of BAR_PARTS_SHOWN not hidden already: it starts hidden, as each screen
    shows the parts of the bar it uses (UserBaseInfoActivity shows CommonTitleView's back button and title: the
    bar's other placeholder icons and texts lay in one row with them, clipped one over the other)."""
    if (lay, i) not in BAR_PARTS_SHOWN or (lay, i) in GONE_AT_START:
        return ''
    GONE_AT_START.add((lay, i))
    SHOWN_SRC.setdefault((lay, i), BAR_PARTS_SHOWN[(lay, i)])
    return '\n%s    android:visibility="gone"' % ind


BUTTON_FACES = set()  # (layout, id) of clicked frames whose views lie one over the other (see button_face)


def button_face(lay, i, cls, kids, ind, place, types):
    """A frame that a custom view clicks in its own content (ParticleAccostAnimView's rl_accost_root: its label
    over its background, default and heart icons, which the code swaps in one place) is a button's face: its
    views lie one over the other, at the frame's top, and not apart (four stacked icons made each nearby row
    240dp higher); writes them and returns True, else False."""
    faces = [kc for k, kc in kids if 'ImageView' in chain_of(kc, types) and 'ViewGroup' not in chain_of(kc, types)]
    labels = [kc for k, kc in kids if 'TextView' in chain_of(kc, types) and 'EditText' not in chain_of(kc, types)]
    if (lay not in SELF_INFLATED or chain_of(cls, types)[0] != 'FrameLayout' or (lay, i) not in CLICKED
            or len(labels) > 1 or len(faces) + len(labels) != len(kids) or len(faces) < 2):
        return False  # (a frame of pictures and at most one label: several texts would lie over one another)
    BUTTON_FACES.add((lay, i))
    for k, kc in kids:
        place(k, kc, cls, ind + '    ', False)
    return True


def spec_sized_views():
    """Simple names of the views of the tree whose onMeasure takes the sizes of both specs as they come
    (setMeasuredDimension(MeasureSpec.getSize(w), MeasureSpec.getSize(h)): the fate cards' CardSlidePanel):
    at wrap_content they take all the room offered, pushing the views below to 0 (the tips box ll_tips), so
    they are the screen's content area, which takes the room left."""
    found = set()
    for cls, s in SOURCES_BY_CLASS.items():
        if re.search(r'\bonMeasure\(\s*int\s+(\w+)\s*,\s*int\s+(\w+)\s*\)\s*\{\s*int\s+(\w+)\s*=\s*MeasureSpec\.getSize\(\s*\1\s*\)\s*;'
                     r'\s*int\s+(\w+)\s*=\s*MeasureSpec\.getSize\(\s*\2\s*\)\s*;\s*setMeasuredDimension\(\s*\3\s*,\s*\4\s*\)', s.blank):
            found.add(cls)
    return found


ROW_LISTS = set()  # layouts whose lists were written as high as their rows (see row_list_height)


def row_list_height(lay, cls, height, types):
    """A list inside a list row, a dialog or a custom view's content (the nearby row's photo list
    recyclerListView) is as high as its own rows, as a row is as high as its views; a fixed 240dp made each
    nearby row taller than the list that shows it. Returns the height to write."""
    if (height and height.startswith('240dp') and lay in ROW_LAYOUTS and lay not in FILLED_CONTENT
            and any(c in ('RecyclerView', 'ListView', 'GridView') for c in chain_of(cls, types))):
        ROW_LISTS.add(lay)
        return 'wrap_content' + height[len('240dp'):]
    return height


def title_first(lay, kids, types):
    """A screen's title bar (a group, a toolbar or a title view whose id names a title: LoginActivity's
    titleView) is at the top of the screen, also where the page scrolls."""
    if lay in ROW_LAYOUTS:
        return kids
    return sorted(kids, key=lambda kv: not (re.search(r'(?i)title', kv[0]) and not is_content(kv[1], types)
                                            and 'ViewGroup' in chain_of(kv[1], types)))


# ---- the chat page

CHAT_PAGES = set()  # screens written as chat pages (see chat_page)
CHAT_PANELS = set()  # (layout, id) of a chat page's panels, starting gone (see write_chat_page)


def chat_page(lay, kids, is_area, types):
    """A screen whose content is a conversation: a list named for messages (msg_lstv), a text field and a button
    named for sending (msg_send_btn). It is laid out as a chat: its title bar (the views named as a title) at the
    top (with the bar's background view and the back control in its frame), the message list taking the room
    left with the layers drawn over it (the chat's background picture, the animation layers, a bare footer View),
    and the input bar at the foot: the field, the send button and the clicked placeholder
    icons beside them in one row, then the bar's other views (the bar's own custom view, the quick and suggestion
    lists, the panels the code opens on a tap), rather than every bar stacked in a part of its own that scrolls
    above a list a row high (NewChatActivity's page showed only its title icons).
    Returns (top, message lists, layers over them, input row, foot) or None."""
    ids = [k for k, kc in kids]
    if not any('EditText' in chain_of(kc, types) for k, kc in kids):
        return None
    if not any(re.search(r'(?i)send', k) and (lay, k) in CLICKED for k in ids):
        return None
    listed = [(k, kc) for k, kc in kids if is_area(k, kc) and re.search(r'(?i)(?:^|_)msg(?:_|$)|message', k)
              and any(c in ('ListView', 'RecyclerView') for c in chain_of(kc, types))]
    if len(listed) != 1:
        return None
    top = [(k, kc) for k, kc in kids if re.search(r'(?i)title', k) and not is_area(k, kc)]
    row = [(k, kc) for k, kc in kids if 'EditText' in chain_of(kc, types)
           or (re.search(r'(?i)send', k) and (lay, k) in CLICKED)
           or ((lay, k) in CLICKED and chain_of(kc, types)[0] in ('ImageView', 'AppCompatImageView', 'ImageButton')
               and (lay, k) not in PICTURED)]
    # (the screen's back control, a clicked group named for the bar's left or back, is in the title bar)
    top += [(k, kc) for k, kc in kids if (lay, k) in CLICKED and re.search(r'(?i)(?:^|_)(?:left|back)(?:_|$)', k)
            and chain_of(kc, types)[0] in PLAIN_GROUPS and (k, kc) not in top]
    rest = [kv for kv in kids if kv not in top and kv not in listed and kv not in row]
    # the layers the code draws over the conversation: its background picture and the custom views of the tree
    # that are no bar (the animation layers, the floating video talk view), in the list's frame over it
    over = [(k, kc) for k, kc in rest if not is_area(k, kc) and (
            (re.search(r'(?i)background', k) and 'ImageView' in chain_of(kc, types))
            or (chain_of(kc, types)[0] in SOURCES_BY_CLASS and chain_of(kc, types)[0] not in PLAIN_GROUPS
                and not re.search(r'(?i)input|bottom|bar', chain_of(kc, types)[0]))
            or (chain_of(kc, types)[0] == 'View' and (lay, k) not in CLICKED))]  # (a bare View: the list's footer)
    # the bar's views, then its panels and lists: a fragment container found by id must come before the panels'
    # rows that carry the same id (the emoji panel's tab rows hold a function_layout)
    foot = sorted([kv for kv in rest if kv not in over], key=lambda kv: is_area(*kv))
    return top, listed, over, row, foot


def made_by_its_users(s, users):
    """A view holder that a few files make (GiftViewHolder, made by AskGiftAdapter with its gift rows' layouts) looks
    its views up in those files' layouts only, not in every content layout that its superclass is handed for other
    kinds (BaseViewHolder2's text rows item_chat_room_text_message*, from TextItemBinder): there, its views held a
    row of every kind's views (a family room's text row showed age, gift and profile placeholders)."""
    return s.cls.endswith('Holder') and 0 < len(users) <= 5 and 'BaseViewHolder2' in s.blank


def handed_row_contents(per_file):
    """The content layouts that a chat room's kind binder hands to BaseViewHolder2, which inflates them into its
    row's layout_content (new BaseViewHolder2(itemView, isRight, R.layout.item_chat_room_text_message)): they hold
    the binder's own lookups only. The holder's lookups on itemView (BaseViewHolder2's, BaseMessageViewHolder's)
    are the outer row's: in the content, all shown, a family room's text row read "retract", "status", "time"
    under the text (a narrow rule of the me area, see made_by_its_users)."""
    if HANDED_ROW_CONTENTS is None:
        found = set()
        for s, _, _, _, _, _ in per_file:
            for m in re.finditer(r'\bnew\s+BaseViewHolder2\s*\(', s.blank):
                found |= set(re.findall(r'\bR\.layout\.(\w+)', s.blank[m.end():find_close(s.blank, m.end() - 1)]))
        globals()['HANDED_ROW_CONTENTS'] = found
    return HANDED_ROW_CONTENTS


HANDED_ROW_CONTENTS = None
KIND_ROW_VIEWS = set()  # (layout, id) of a list row's views that start gone (see kind_view_in_row)
ROW_RESETS = set()  # (layout, id) of views that a binder of the layout hides in its reset (see reset_views)
RESET_MIN = 30  # views hidden at a bind method's top level that make a reset of many kinds' views (buildItemView: 55)


def reset_views(s, synthetic_ids):
    """The ids of the views whose visibility file s sets, when a method of it hides RESET_MIN or more views at
    its own top level (not in a branch): a binder's reset before it shows the views of the item's kind
    (buildItemView's 'every optional view is hidden here ... before the per-type binders show what they
    need'); each of those views shows as the item's kind wants it. Empty for other files."""
    if s.path in RESETS_CACHE:
        return RESETS_CACHE[s.path]
    ids_of = view_ids_of(s, synthetic_ids)
    found = set()
    for m in re.finditer(r'\)\s*(?:throws[\w\s,.]+)?\{', s.blank):
        head = s.blank[max(0, m.start() - 200):m.start()]
        if not re.search(r'(?:private|public|protected|void|View|\w>)\s+\w+\s*\([^()]*$', head):
            continue
        flat = top_level(method_body(s.blank, m.end() - 1))
        hidden = set()
        for h in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setVisibility\s*\(\s*(?:View\.GONE|8|View\.INVISIBLE|4)\s*\)', flat):
            if h.group(1):
                hidden.update(ids_of(h.group(1)))
        if len(hidden) >= RESET_MIN:
            shown, other = shown_hidden(s, synthetic_ids)
            found = hidden | shown | other
            break
    RESETS_CACHE[s.path] = found
    return found


RESETS_CACHE = {}


def kind_groups(contents, per_file, types):
    """In a row whose binder resets the views of every kind (see reset_views), a plain group that the binder
    shows and hides (or a view it holds as a bare View, then a column) holds the views named with its word that
    the binder fills but does not show or hide itself, each in the group of the longest word (the call record's
    call_bubble holds tv_call_text and
    tv_call_sub_text, the greeting card's add_wechat_layout its add_wechat_text), as state_groups places a
    screen's: they show with their kind's group and take no room in the rows of other kinds."""
    plain = ('LinearLayout', 'RelativeLayout', 'FrameLayout', 'ConstraintLayout')
    dull = {'content', 'root', 'main', 'container', 'bottom', 'top', 'item', 'view', 'parent', 'body', 'base', 'title',
            'head', 'header', 'layout', 'bg', 'background', 'left', 'right', 'center', 'message', 'msg', 'text', 'tv', 'iv'}

    def word(g):
        w = words_of(g)
        while w and w[0] in ('rl', 'll', 'fl', 'lil', 'rel', 'lay', 'cl', 'layout', 'tv', 'iv', 'btn'):
            w = w[1:]
        while w and (w[-1] in ('layout', 'container', 'bubble', 'view', 'bg') or w[-1].isdigit()):
            w = w[:-1]
        return w
    for lay in sorted(contents):
        ids = contents[lay]
        if lay not in ROW_LAYOUTS or not any((lay, j) in ROW_RESETS for j in ids):
            continue
        src = next((x[0] for x in per_file if lay in x[1]), None)
        groups = {j for j, c in ids.items() if j and c and pick_type(c, types).rsplit('.', 1)[-1] in plain + ('View',)
                  and (lay, j) in ROW_RESETS and (lay, j) in SHOWN and (lay, j) not in PARENTS
                  and word(j) and not set(word(j)) <= dull and len(''.join(word(j))) >= 4}
        for v in sorted(ids):
            if not v or v in groups or (lay, v) in PARENTS or (lay, v) in NESTS or (lay, v) in ROW_RESETS or not ids[v]:
                continue
            if is_content(pick_type(ids[v], types), types) or v in CONTAINER_IDS:
                continue
            best = []
            for g in sorted(groups):
                if contains(words_of(v), word(g)):
                    if not best or len(word(g)) > len(word(best[0])):
                        best = [g]
                    elif len(word(g)) == len(word(best[0])):
                        best.append(g)
            if len(best) == 1 and src is not None:
                if pick_type(ids[best[0]], types) == 'View':
                    ids[best[0]]['LinearLayout'] += 1  # (a group the code holds as a View: a column that holds them)
                PARENTS[(lay, v)] = best[0]
                STATE_GROUPS[(lay, v)] = best[0]
                EXPECT_MORE.append((lay, v, best[0], src, 'inside'))



# ---- the chat's picture size

def chat_picture_max_size(name):
    """The dimen a chat's adapters size a sticker's square by (chat_message_adapter_image_max_size: ChatMessageAdapter2's
    imageMaxSize for image_type 1 and 2, the chat room's picture bound) is a picture's room in a row, 120dp: at the 8dp of a
    name that tells nothing, a sent sticker drew as an 8 px square in both chats."""
    return bool(re.search(r'image_max_size$', name))


VOICE_LENGTH_BUBBLES = {('item_chatting_row_layout', 'tv_duration_text'): 'face_bubble',  # (layout, text) -> its bubble
                        ('item_chatting_row_layout', 'tv_sound_length_view'): 'face_bubble'}


def voice_length_in_its_bubble(contents, per_file, types):
    """A voice message's row (ChatMessageAdapter2: bindVoiceSendState writes the sent voice's length, 2'', into
    durationText, bindMessageState the received one's into soundLengthView) shows the bubble that bindMessageContent
    shows for its kind and paints as sent or received (faceBubble, held as a View: a column that holds them); no code
    shows or hides the two texts, so the row rule (kind_view_in_row) left them gone and a voice row drew an empty
    48dp bubble. They sit in that bubble; the kinds whose binder hides it (texts, pictures) show nothing of them."""
    for (lay, text), bubble in sorted(VOICE_LENGTH_BUBBLES.items()):
        ids = contents.get(lay, {})
        src = next((x[0] for x in per_file if lay in x[1] and x[0].path.endswith('/ChatMessageAdapter2.java')), None)
        if (text not in ids or bubble not in ids or src is None or (lay, text) in PARENTS or (lay, text) in NESTS
                or (lay, bubble) not in SHOWN):
            continue
        if pick_type(ids[bubble], types) == 'View':
            ids[bubble]['LinearLayout'] += 1
        PARENTS[(lay, text)] = bubble
        STATE_GROUPS[(lay, text)] = bubble
        EXPECT_MORE.append((lay, text, bubble, src, 'inside'))


# ---- the call record's tip, the chat's title and bar lists

TIP_FRAMES = set()  # (layout, id) of the frames given a tip text (see tip_texts_in_their_frames)


def tip_texts_in_their_frames(contents, per_file, types):
    """In a row whose binder resets the views of every kind (see reset_views), the text that a binder writes where
    it shows the frame named alike (ChatMessageAdapter2.showTipText: holder.tipText.setText(..), then
    holder.tipLayout.setVisibility(VISIBLE)), and whose visibility nothing sets, sits in that frame, as kind_groups
    places the views of a kind's group (whose word, "tip", is too short for it): beside the frame it stayed gone and
    a call record (a missed call: 语音通话) showed an empty 48dp frame. The code writes it white: the frame gets a
    dark placeholder (tip_frame_background)."""
    for s, lays, found, _, _, _ in per_file:
        ids_of = {m.group(1): m.group(2) for m in re.finditer(
            r'(?<![\w.$])(\w+)\s*=\s*(?:\(\s*\w+\s*\)\s*)?\w+\s*\.\s*findViewById\(\s*R\.id\.(\w+)\s*\)', s.blank)}
        for m in re.finditer(r'\.\s*(\w+)Text\s*\.\s*setText\(', s.blank):
            block = s.blank[m.end():s.blank.find('}', m.end())]  # (the rest of the block where the text is written)
            if not re.search(r'\.\s*' + m.group(1) + r'Layout\s*\.\s*setVisibility\(\s*View\.VISIBLE\s*\)', block):
                continue
            text, frame = ids_of.get(m.group(1) + 'Text'), ids_of.get(m.group(1) + 'Layout')
            if not text or not frame or re.search(r'\.\s*' + m.group(1) + r'Text\s*\.\s*setVisibility\(', s.blank):
                continue
            for lay in sorted(lays):
                ids = contents.get(lay, {})
                if (lay not in ROW_LAYOUTS or text not in ids or frame not in ids or (lay, text) in PARENTS
                        or (lay, text) in NESTS or (lay, frame) not in SHOWN or lay not in ROW_RESET_LAYOUTS):
                    continue
                PARENTS[(lay, text)] = frame
                STATE_GROUPS[(lay, text)] = frame
                TIP_FRAMES.add((lay, frame))
                EXPECT_MORE.append((lay, text, frame, s, 'inside'))


def tip_frame_background(lay, i, ind):
    """The attribute of a frame of TIP_FRAMES: a dark placeholder, under the white tip text the code writes in it."""
    if (lay, i) not in TIP_FRAMES:
        return ''
    if not os.path.exists(os.path.join(RES, 'drawable', 'tip_frame_placeholder.xml')):
        with open(os.path.join(RES, 'drawable', 'tip_frame_placeholder.xml'), 'w') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<shape %s\n    android:shape="rectangle">\n'
                    '    <solid android:color="#FF5A6270" />\n</shape>\n' % ANDROID_NS)
    return '\n%s    android:background="@drawable/tip_frame_placeholder"' % ind


def own_title_among_many(k, kids, written):
    """A bar's own title text (textTitle, tv_title: an id that names a title and nothing more) in a row of more than eight
    views is as wide as its text: its double share of the chat's title bar (ChatTitleBarAnimation's 22 views) left the
    partner's name 18 px wide, a column of letters; the others share the room left."""
    return bool(re.match(r'(?i)(?:tv_?|text_?)?title$', k) and re.match(r'\s*<TextView\b', written)) and len(kids) > 8


def bar_list_starts_gone(line, ind):
    """A list of the chat page's bar (the typed word's stickers, the quick bar's invites) starts gone: its helper
    shows it with its items (ChatGifPanel.setPanelVisibility, ChatQuickBarHelper). Shown empty, the two lists' rows
    took 128dp, and under the open extras menu the message list had 0 px on a 640dp phone."""
    return line.replace('android:minHeight=', 'android:visibility="gone"\n%s        android:minHeight=' % ind, 1)

# ---- the answered call's record in the caller's chat

CALL_LENGTH_BUBBLES = {('item_chatting_row_layout', 'tv_content_text'): 'face_bubble'}  # (layout, text) -> its bubble


def call_length_in_its_bubble(contents, per_file, types):
    """The caller's record of an answered call (ChatMessageAdapter2.bindCallMessage2, state 16) writes the call's
    length ("通话时长：" and the length, in white) into the row's content text and shows only the call icon beside it:
    no code shows or hides tv_content_text, so the row rule (kind_view_in_row) left it gone and the record drew its
    icon alone. The text sits in the bubble that bindMessageContent shows for the record's kind and paints as a sent
    or received message (faceBubble, held as a View: a column that holds it), so it shows with the record; the
    kinds whose binder hides that bubble (texts) show nothing of it."""
    for (lay, text), bubble in sorted(CALL_LENGTH_BUBBLES.items()):
        ids = contents.get(lay, {})
        src = next((x[0] for x in per_file if lay in x[1] and x[0].path.endswith('/ChatMessageAdapter2.java')), None)
        if (text not in ids or bubble not in ids or src is None or (lay, text) in PARENTS or (lay, text) in NESTS
                or (lay, bubble) not in SHOWN):
            continue
        if pick_type(ids[bubble], types) == 'View':
            ids[bubble]['LinearLayout'] += 1
        PARENTS[(lay, text)] = bubble
        STATE_GROUPS[(lay, text)] = bubble
        EXPECT_MORE.append((lay, text, bubble, src, 'inside'))


def call_caption_in_its_group(lay, text):
    """The video call screen (VideoChatActivity): the call's caption (等待对方接受邀请, 邀请你视频通话) and its loading dots
    sit in the ringing call's group (incomingLayout, nickname_layout), which showCallingUi hides as it stops the dots
    when the call connects; no code hides the caption itself, and laid apart from the group (left empty) it still
    said 等待对方接受邀请 on the connected call. The group stands where the caption stood; a view laid below a moved one
    is laid below what that one was below. Returns the layout's text."""
    if lay not in CALL_CAPTION_GROUPS:
        return text
    group, moved = CALL_CAPTION_GROUPS[lay]
    root = _xml_root(text.split('\n', 1)[1])
    views = {_vid(e): e for e in root.iter()}
    if group not in views or not all(i in views for i in moved) or len(views[group]) or not views[moved[0]].get(_ANDROID + 'layout_below'):
        return text
    below = _ANDROID + 'layout_below'
    was = {i: views[i].get(below) for i in moved + [group]}
    place = was[moved[0]]
    while place.split('/')[-1] in was:
        place = was[place.split('/')[-1]]
    for e in root.iter():
        ref = e.get(below)
        while ref and ref.split('/')[-1] in was:
            ref = was[ref.split('/')[-1]]
        if e.get(below) and _vid(e) not in was:
            if ref == place:
                ref = '@id/' + group
            if ref:
                e.set(below, ref)
            else:
                del e.attrib[below]
    views[group].set(below, place)
    for n, i in enumerate(moved):
        _detach(root, views[i])
        _sized(views[i], 'match_parent', 'wrap_content')
        if n:
            views[i].set(below, '@id/' + moved[n - 1])
        views[group].append(views[i])
    return _xml_text(root)


def call_name_first(lay, text):
    """The video call screen (VideoChatActivity.bindUserInfoViews writes the partner's nickname in tv_name_3): the name
    stands first in its column, the column's first view laid below it; at the end of the column's long layout_below
    chain it lay at y 2204 of a 640dp window, on ordinary and match calls alike. A view laid below the name is laid
    below what the name was below. Returns the layout's text."""
    if lay not in CALL_NAMES:
        return text
    root = _xml_root(text.split('\n', 1)[1])
    below = _ANDROID + 'layout_below'
    name = next((e for e in root.iter() if _vid(e) == CALL_NAMES[lay]), None)
    if name is None or not name.get(below):
        return text
    column = next(p for p in root.iter() if name in list(p))
    first = next((e for e in column if _vid(e) and not e.get(below) and e is not name), None)
    for e in column:
        if e.get(below) == '@id/' + _vid(name):
            e.set(below, name.get(below))
    del name.attrib[below]
    if first is not None:
        first.set(below, '@id/' + _vid(name))
    return _xml_text(root)


CALL_NAMES = {'video_chat_activity': 'tv_name_3', 'video_chat_activity_2': 'tv_name_3'}  # layout -> the partner's name


CALL_CAPTION_GROUPS = {  # layout -> (the group the connected call hides, the views that go with it)
    'video_chat_activity': ('nickname_layout', ['call_state_text_view', 'loading_text_view']),
    'video_chat_activity_2': ('nickname_layout', ['call_state_text_view', 'loading_text_view']),
}


ROW_RESET_LAYOUTS = set()  # rows that a binder with a reset fills (see reset_views)
ROW_KEPT = set()  # (layout, id) of their views that such a binder shows
ROW_RESET_SRC = {}  # those rows -> a file of such a binder


def kind_view_in_row(lay, i, extra, ind, kids):
    """A list row holds only its holder's views as an item of one kind shows them: a row that its binder fills
    for many kinds of item (ChatMessageAdapter2's buildItemView: texts, pictures, voice, places and call records in
    item_chatting_row_layout, each kind on its side) first hides the views of every kind (its reset, see
    reset_views) and then shows those of the item's kind. A view whose visibility such a binder sets starts gone,
    and the binder shows it for the items that have it; so does a view it never shows, unless it sits in the
    shown and hidden group of its kind (kind_groups): what it belongs to the layout can't tell. Shown at the
    start, a row held every kind's views at once (3,900 px for a text). Rows whose binder has no such reset are
    left as they are. Returns the attribute."""
    if (lay, i) in TOGGLED_ROW_VIEWS:
        return toggled_row_view(lay, i, extra, ind)  # (see toggled_row_views)
    if lay not in ROW_LAYOUTS or (i in SELF_IDS and lay not in ROW_RESET_LAYOUTS) or 'android:visibility' in extra:
        return ''
    if (lay, i) not in ROW_RESETS and (kids or lay not in ROW_RESET_LAYOUTS or (lay, i) in ROW_KEPT
                                       or (lay, i) in STATE_GROUPS or (lay, i) in FILLED_GROUPS):
        # (a group that a holder inflates its kind's content into, or adds views to, is how that kind shows: the
        # common row's frameL_content, into which MessageViewHolder inflates the CP card, stays)
        return ''
    KIND_ROW_VIEWS.add((lay, i))
    GONE_AT_START.add((lay, i))
    SHOWN_SRC.setdefault((lay, i), ROW_RESET_SRC.get(lay))
    return '\n%s    android:visibility="gone"' % ind


# ---- comment bars, clicked animation views, rows handed to adapters

FEET = set()  # (layout, id) of the input bars written at their screen's foot (see input_bar)
UNSIZED_CLICKED = set()  # (layout, id) of the clicked views given a button's height (see unsized_clicked)


def own_layouts(cls, types):
    """The layouts that custom view cls inflates into itself (its own content)."""
    simple = chain_of(cls, types)[0]
    return [l for l, owner in SELF_INFLATED.items() if owner.rsplit('.', 1)[-1] == simple]


def input_bar(cls, types):
    """Whether a view of the tree is a screen's input bar: a custom group whose own content holds a text field
    (CommonCommentLayout's common_comment_layout: et_input_text, its send textSend). It is not one of the
    screen's content areas: sharing the room left with them (a fifth of the moment's details screen) cut its
    send off; it sits at the foot of the screen, below them, at its own height."""
    if not types.is_view(chain_of(cls, types)[0]) or chain_of(cls, types)[0] not in SOURCES_BY_CLASS:
        return False
    return any('EditText' in chain_of(pick_type(c, types), types)
               for o in own_layouts(cls, types) for c in LAYOUT_CONTENTS.get(o, {}).values() if c)


def unsized_clicked(lay, i, cls, kids, h, clicked, types):
    """A view that the code clicks, with nothing inside it in the layout, that is 0 tall at wrap_content on
    the screen: an SVGA animation view (the animation the code plays in it takes the place of its picture and
    has no size: the CP home's clock-in heart heart_svga_view), or a custom group whose own content is only
    empty groups and images without a picture (FloatButton's view_cp_float_button: the CP diary's floatButton).
    It gets a button's height; returns the height."""
    if not clicked or kids or not h.startswith('wrap_content') or i in CONTAINER_IDS:
        return h
    ch = chain_of(cls, types)
    own = own_layouts(cls, types) if ch[0] in SOURCES_BY_CLASS and ch[0] not in PLAIN_GROUPS else []
    if (any(c.endswith('SVGAImageView') for c in ch)
            or (own and 'ViewGroup' in ch and not is_content(cls, types)
                and all(estimate_dp(o, k, pick_type(c, types), {}, types, 1) == 0
                        for o in own for k, c in LAYOUT_CONTENTS.get(o, {}).items() if c))):
        UNSIZED_CLICKED.add((lay, i))
        return '48dp' + h[len('wrap_content'):]
    return h


def handed_to_adapter(call):
    """Whether the layout is handed to a call that makes an adapter, a holder or a dialog
    (BlogPosterListAdapter(R.layout.love_item_poster, posters) in the stories' fragment): that layout is
    their row, as high as its views, and not the fragment's page (a page scrolls; a row does not)."""
    return bool(call) and bool(re.search(ROW_CLASSES, call.rsplit('.', 1)[-1]))


FIRST = set()  # (layout, id, id of a custom view whose own content holds that id too): the layout's own comes first ("first")
BOUNDED = set()  # (layout, id) given a fixed height because at wrap_content it would take all the room ("bounded")


NESTS = {}  # (layout, id) -> ids of the views it sits in
CLASS_WANTS = {}  # Source path of a custom view -> [(id in its layout, the parent class other code casts its params to)]
METHOD_PARAM_KINDS = {}  # (method, argument index) -> the parent class the method casts that View parameter's params to
SOURCES_BY_FULL = {}  # full class name -> Source
EMPTIED_INTO = {}  # Source path -> id -> [id of the group that the code empties before it adds the view elsewhere]
BACKGROUND_AREAS = {}  # layout -> the id of its background area (see above)
ANIM_VIEWS = {}  # id -> 'src' or 'background': the code casts that drawable of the view to an AnimationDrawable
FILE_NESTS = {}  # Source path -> id -> ids of the views the file looks it up inside
STRUCTURAL_PARENTS = {'com.google.android.material.appbar.AppBarLayout'}


def outer_views(s, var, pos, depth):
    """The ids of the views that variable var holds at pos, when its last assignment before pos looks
    them up (bottomLayout = findViewById(R.id.bottom_layout)), through a conditional or a cast of other
    such variables (actionGroup = (ViewGroup) (a ? accostLayout : bottomLayout))."""
    if depth > 2 or not re.match(r'^[A-Za-z_]\w*$', var):
        return []
    last = None
    for m in re.finditer(r'(?<![\w.$])(?:this\.)?' + re.escape(var) + r'\s*=(?!=)([^;]*)', s.blank[:pos]):
        last = m
    if last is None:
        return []
    ids = [n for t, n, p in s.refs if t == 'id' and last.start(1) <= p < last.end(1)]
    rhs = last.group(1)
    if ids and re.search(r'\b(?:' + '|'.join(LOOKUPS - {'$'}) + r')\b', rhs):
        return ids
    m = re.match(r'\s*(?:\(\s*\w+\s*\)\s*)?\(?\s*[^?;]*\?\s*(\w+)\s*:\s*(\w+)\s*\)?\s*$', rhs)
    if m:
        return outer_views(s, m.group(1), last.start(), depth + 1) + outer_views(s, m.group(2), last.start(), depth + 1)
    return []


def first_parent(p):
    return p[0] if isinstance(p, list) else p


def all_parents(p):
    return p if isinstance(p, list) else [p]


def compared_elsewhere(s, found, through, looked_up, bound):
    """The me area's screens (a narrow rule): an id that a screen looks up only through a footer or header it
    inflated from another layout and hands its list (footerView = View.inflate(.., R.layout.x, ..);
    adapter.addFooterView(footerView); footerView.findViewById(R.id.btn_submit)), and otherwise only names in a
    case of its onClick or compares with a view's id (view.getId() == R.id.et_input), is that layout's alone: the super numbers' page held a dead copy of its footer's box,
    clear icon and button (SuperNumberMallActivity)."""
    if '/com/obdario/me/' not in s.path:
        return
    added = set()
    for m in re.finditer(r'\badd(?:Footer|Header)View\(\s*(\w+)', s.blank):
        added |= bound.get(m.group(1), set())
    if not added:
        return
    elsewhere = set()
    for lays, ids in through.items():
        if lays <= added:
            elsewhere |= set(ids)
    cases = set()
    for m in re.finditer(r'\bonClick\(\s*(?:final\s+)?View\s+\w+\s*\)\s*\{', s.blank):
        body = method_body(s.blank, m.end() - 1)
        cases |= set(re.findall(r'\bcase\s+(?:[\w.]*\.)?R\.id\.(\w+)\s*:', body))
    # (or compares with a focused view's id: the keyboard's handlers ask whether the footer's box has the focus)
    cases |= set(re.findall(r'\bgetId\(\)\s*==\s*(?:[\w.]*\.)?R\.id\.(\w+)', s.blank))
    for n in list(found):
        if n in elsewhere and n in cases and n not in looked_up:
            del found[n]


def inflated_into(s, var, pos):
    """The layouts of the last inflate assigned to var before pos, in var's scope: inflate(R.layout.x, ...)
    gives x; inflate(layoutRes, ...) gives the layouts the file assigns to layoutRes (a field set to
    R.layout.x). None when the last assignment is no inflate."""
    if not re.match(r'^[A-Za-z_]\w*$', var):
        return None
    last = None
    for m in re.finditer(r'(?<![\w.$])' + re.escape(var) + r'\s*=(?!=)([^;]*)', s.blank[:pos]):
        last = m
    if last is None or not in_scope(s.blank, last.start(), pos):
        return None
    rhs = last.group(1)
    m = re.search(r'\binflate\s*\(\s*([\w.]+)', rhs)
    if not m:
        return None
    lays = {n for t, n, p in s.refs if t == 'layout' and last.start(1) <= p < last.end(1)}
    if not lays and '.' not in m.group(1):
        for a in re.finditer(r'(?<![\w.$])' + re.escape(m.group(1)) + r'\s*=(?!=)', s.blank):
            lays |= {n for t, n, p in s.refs if t == 'layout' and a.end() <= p < a.end() + 80
                     and not re.search(r'[;{}]', s.blank[a.end():p])}
    return lays or None


def handed_param(s, var, pos, bound):
    """The layouts of a lookup through a View parameter of the file's own method or constructor (an inner
    row holder's ReplyViewHolder(View root, ..) or findViews(View root)): those inflated into the variable
    that the file hands it at each call (new ReplyViewHolder(view, type) after view = inflate(R.layout.x)),
    and not every layout of the file (ChatMessageAdapter2's rows held all its holders' views). None if unknown."""
    if not re.match(r'^[A-Za-z_]\w*$', var):
        return None
    decl = None
    for m in re.finditer(r'(?<![\w.$])(\w+)\s*\(([^()]*\bView\s+' + re.escape(var) + r'\b[^()]*)\)\s*\{', s.blank[:pos]):
        if m.end() + len(method_body(s.blank, m.end() - 1)) >= pos:
            decl = m
    if decl is None:
        return None
    idx = [a.strip().split()[-1] if a.strip() else '' for a in decl.group(2).split(',')].index(var)
    lays = set()
    for c in re.finditer(r'(?<![\w$])' + re.escape(decl.group(1)) + r'\s*\(', s.blank):
        if c.start() == decl.start(1):
            continue
        close = find_close(s.blank, c.end() - 1)
        args = [a.strip() for a in s.blank[c.end():close].split(',')] if close > 0 else []
        arg = args[idx] if len(args) > idx else ''
        # the layouts inflated into arg in its scope before the call (both of an if/else), else all inflated into it
        got = {n for a in re.finditer(r'(?<![\w.$])' + re.escape(arg) + r'\s*=(?!=)', s.blank[:c.start()]) if branch_scope(s.blank, a.start(), c.start())
               for n in (inflated_into(s, arg, a.end() + len(s.blank[a.end():].split(';', 1)[0]) + 1) or ())} or bound.get(arg) if re.match(r'^\w+$', arg) else None
        if not got:
            return None
        lays |= got
    return lays or None


def branch_scope(text, at, pos):
    """Whether an assignment at at is in pos's block or in a branch of it (if (..) { v = a; } else { v = b; }):
    no more than one block closes below its depth on the way."""
    depth = 0
    for c in text[at:pos]:
        depth += {'{': 1, '}': -1}.get(c, 0)
        if depth < -1:
            return False
    return True


def from_super_view(s, var, pos):
    """Whether the last assignment of var before pos is the superclass's view (root = super.onCreateView(...))."""
    if not re.match(r'^[A-Za-z_]\w*$', var):
        return False
    last = None
    for m in re.finditer(r'(?<![\w.$])' + re.escape(var) + r'\s*=(?!=)([^;]*)', s.blank[:pos]):
        last = m
    return bool(last and re.match(r'\s*(?:\(\w+\)\s*)?super\s*\.\s*onCreateView\s*\(', last.group(1)))


def method_body(text, start):
    """The text between the braces of the method whose declaration starts at start."""
    o = text.find('{', start)
    if o < 0:
        return ''
    depth = 0
    for k in range(o, min(len(text), o + 40000)):
        depth += {'{': 1, '}': -1}.get(text[k], 0)
        if depth == 0:
            return text[o + 1:k]
    return text[o + 1:]


def xml_click_handlers(srcs, per_file, contents, syn_ids, types, names):
    """(layout, id) -> method for android:onClick: an Activity's public method that takes one View and that
    no code calls (the layout named it): the ids of the Activity's layout that its onClick(View) switches on
    (a listener the code sets, perhaps only in one branch, replaces it), and for another such method the id,
    of the views that no code gives a click listener, whose words it shares (btn_call for onCallClicked),
    else a new view named after it."""
    called = collections.Counter()
    for s in srcs:
        called.update(re.findall(r'(?<![\w$])(\w+)\s*\(', s.blank))
        called.update(re.findall(r'::\s*(\w+)', s.blank))
    out = {}
    acts = ROOTS['activity']
    for s, lays, found, wants, lm, _ in per_file:
        ancs = types.ancestors(s.cls)
        if not (any(a in acts for a in ancs) or (ancs and ancs[-1].endswith('Activity') and ancs[-1] not in types.where)):
            continue
        if s.kotlin:
            pat = r'(?:^|\n)([ \t]*(?:@\w+(?:\([^()]*\))?\s*)*)((?:public\s+|open\s+|override\s+|final\s+)*)fun\s+(\w+)\s*\(\s*\w+\s*:\s*View\s*\)'
        else:
            pat = r'(?:^|\n)([ \t]*(?:@\w+(?:\([^()]*\))?\s*)*)(public\s+(?:final\s+)?)void\s+(\w+)\s*\(\s*(?:final\s+)?View\s+\w+\s*\)'
        methods = []
        cm = re.search(r'\bclass\s+' + re.escape(s.cls) + r'\b[^{]*\{', s.blank)
        if not cm:
            continue
        for m in re.finditer(pat, s.blank):
            name = m.group(3)
            between = s.blank[cm.end():m.start()]
            if m.start() < cm.end() or between.count('{') != between.count('}'):
                continue  # a method of an inner or anonymous class, not of the Activity
            if name == 'onClick':
                o = s.blank.find('{', m.end())
                methods.append((name, (o, o + 1 + len(method_body(s.blank, m.end())))))
            elif 'Override' not in m.group(1) and 'override' not in m.group(2) and called[name] <= 1:
                methods.append((name, None))
        if not methods:
            continue
        own = [n for t, n, p in s.refs if t == 'layout' and (enclosing_call(s.blank, p) or ('',))[0] == 'setContentView']
        own = [l for l in (own or sorted(lays)) if l in lays]
        if not own:
            continue
        ids_of = view_ids_of(s, syn_ids.get(s.path, set()))
        wired = set()
        for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'(?:setOnClickListener|setOnLongClickListener|setOnTouchListener|'
                             r'setOnSingleClickListener|setOnNoDoubleClickListener|clickWithTrigger|onClick|setOnClick\w*)\s*[({]', s.blank):
            wired |= ids_of(m.group(1)) if m.group(1) else set()
        for t, n, p in s.refs:
            if t != 'id':
                continue
            call = enclosing_call(s.blank, p)
            pre = s.blank[max(0, p - 200):p]
            if (call and re.search(r'[Cc]lick|Listener', call[0])) or re.search(r'@OnClick\(\s*\{?[^()]*$', pre) or \
                    re.search(r'\{\s*(?:R\.id\.\w+\s*,\s*)*$', pre) and not re.search(r'(?:->|case)\s*$', pre):
                wired.add(n)  # a click helper, a ButterKnife @OnClick, an array of ids wired in a loop
        for name, body in methods:
            if body is not None:
                # the ids it switches on, by name or by number (case 2131297042:)
                ids = set()
                for t, n, p in s.refs:
                    if t == 'id' and body[0] < p < body[1]:
                        end = p + re.match(r'[\w.]*', s.blank[p:]).end()
                        if re.search(r'(?:\bcase|==)\s*$', s.blank[max(0, p - 12):p]) or re.match(r'\s*(?:==|,|->|:)', s.blank[end:end + 4]):
                            ids.add(n)
                for i in sorted(ids):
                    for lay in own:
                        if i in contents.get(lay, {}):
                            out[(lay, i)] = name
                continue
            words = set(w.lower() for w in re.findall(r'[A-Z]?[a-z0-9]+', name)) - {'on', 'clicked', 'click', 'btn', 'button'}
            best, best_score = [], (0, 0)
            for lay in own:
                for i in contents.get(lay, {}):
                    if (lay, i) in out or i in wired:
                        continue
                    iw = set(re.split(r'_|(?<=[a-z0-9])(?=[A-Z])', i))
                    iw = {w.lower() for w in iw} - {'btn', 'button', 'iv', 'tv', 'layout'}
                    score = (len(words & iw), len(words & iw) / (len(iw) or 1))  # more words shared, fewer else
                    if score > best_score:
                        best, best_score = [(lay, i)], score
                    elif score[0] and score == best_score:
                        best.append((lay, i))
            if len(best) == 1:
                out[best[0]] = name
            elif not best:
                i = snake(re.sub(r'^on(?=[A-Z])|Click(?:ed)?$', '', name)) or snake(name)
                names['id'].add(i)
                contents.setdefault(own[0], {}).setdefault(i, collections.Counter())
                out[(own[0], i)] = name
    return out


PARAMS_KINDS = {'RelativeLayout': 'RelativeLayout', 'FrameLayout': 'FrameLayout', 'LinearLayout': 'LinearLayout',
                'ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout',
                'AppBarLayout': 'com.google.android.material.appbar.AppBarLayout'}


def view_ids_of(s, synthetic_ids):
    """A function from a receiver chain in file s (holder.titleView., findViewById(R.id.x).) to the ids of
    the views it can be: those that the file's lookups assign to its last name, or the Kotlin synthetic
    view of that name; an empty set when the file does not tell."""
    var_ids = collections.defaultdict(set)
    for t, n, p in s.refs:
        if t != 'id':
            continue
        call = enclosing_call(s.blank, p)
        if call and call[0] in LOOKUPS and call[2] == 0:
            var = assigned_var(s.blank, p)
            if var:
                var_ids[var].add(n)
        elif re.search(r'@BindView\(\s*$', s.blank[max(0, p - 30):p]):
            m = re.match(r'[^)]*\)\s*(?:@\w+\s*)*(?:(?:public|private|protected|lateinit|internal|var|val)\s+)*'
                         r'(?:(\w+)\s*:\s*[\w.]+|[\w.]+(?:<[^>]*>)?\s+(\w+))', s.blank[p:p + 200])
            if m:
                var_ids[m.group(1) or m.group(2)].add(n)

    def ids_of(chain):
        chain = re.sub(r'\s+|[?!]', '', chain).rstrip('.')
        m = re.search(r'(?:findViewById|getView|requireViewById|findViewCached)(?:<[\w.]+>)?\(R\.id\.(\w+)\)$', chain)
        if m:
            return {m.group(1)}
        last = chain.rsplit('.', 1)[-1]
        if not re.match(r'^\w+$', last):
            return set()  # customView.getTitle().getLayoutParams(): a view inside another view's own layout
        if '.' in chain and chain.split('.')[-2] in synthetic_ids:
            return set()  # verifyItemView.iv_next: inside a custom view
        if last in var_ids:
            return var_ids[last]
        return {last} if last in synthetic_ids else set()
    return ids_of


RECV_CHAIN = r'((?:[\w$]+(?:<[\w.]+>)?(?:\((?:[^()]|\([^()]*\))*\))?\s*[?!]*\.\s*)*)'


SHOWN = set()  # (layout, id) that some file of the layout makes VISIBLE
NOT_ONLY_SHOWN = set()  # (layout, id) that some file of the layout hides or sets to another value
GONE_AT_START = set()  # (layout, id) written android:visibility="gone"
SHOWN_SRC = {}  # (layout, id) -> a Source that shows it


def shown_hidden(s, synthetic_ids):
    """(ids that file s sets VISIBLE, ids that it sets to anything else) through setVisibility(x),
    visibility = x or isVisible/isGone/isInvisible = x on the variables its lookups assign."""
    if s.path in SHOWN_CACHE:
        return SHOWN_CACHE[s.path]
    ids_of = view_ids_of(s, synthetic_ids)
    shown, other = set(), set()
    for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'(?:setVisibility\s*\(\s*([^;]*?)\s*\)\s*[;\n}]|'
                         r'(visibility|isVisible|isGone|isInvisible)\s*=(?!=)\s*([^;\n]*))', s.blank):
        if not m.group(1):
            continue
        found = ids_of(m.group(1))
        if m.group(2) is not None:
            val = m.group(2).strip()
            vis = val in ('0', 'View.VISIBLE', 'VISIBLE')
        else:
            val = m.group(4).strip()
            vis = (m.group(3) == 'visibility' and val in ('0', 'View.VISIBLE', 'VISIBLE')) or (m.group(3) == 'isVisible' and val == 'true')
        (shown if vis else other).update(found)
    # holder.setGone(R.id.x, b), setVisible(R.id.x, b): shown or hidden by the flag
    other.update(re.findall(r'\b(?:setGone|setVisible|setInvisible|setVisibility)\s*\(\s*(?:[\w.]+\.)?R\.id\.(\w+)\s*,', s.blank))
    SHOWN_CACHE[s.path] = (shown, other)
    return shown, other


SHOWN_CACHE = {}

TAPPED = set()  # (layout, id) that some file of the layout taps and tells apart by id (see tapped_pictured)
TAP_PICTURED = set()  # (layout, id) that some file of the layout gives a picture, content, or hands to a call


def tapped_pictured(s, synthetic_ids):
    """(ids that file s gives a click listener and tells apart by id in a handler (case R.id.x: / getId() ==
    R.id.x), ids that it gives a picture or content: setImage*/setBackground*/addView on them, or the view
    handed to a call as an argument, as image loaders take it)."""
    ids_of = view_ids_of(s, synthetic_ids)
    tapped, pictured = set(), set()
    told = set(re.findall(r'\bcase\s+R\.id\.(\w+)\s*:', s.blank)) | set(re.findall(r'getId\(\)\s*==\s*R\.id\.(\w+)', s.blank))
    for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'(setOnClickListener|setImage\w*|setBackground\w*|background\s*=(?!=)|'
                         r'imageTintList|setColorFilter|addView|inflate)', s.blank):
        if m.group(1):
            (tapped if 'Click' in m.group(2) else pictured).update(ids_of(m.group(1)))
    for m in re.finditer(r'[(,]\s*((?:this\.)?[A-Za-z_]\w*)\s*(?=[,)])', s.blank):
        found = ids_of(m.group(1) + '.')
        if not found:
            continue
        call = enclosing_call(s.blank, m.start(1))
        if call and call[0] not in ('setOnClickListener', 'findViewById', 'equals', 'getId') and call[0] not in LOOKUPS:
            pictured.update(found)
    return tapped & told, pictured


ROW_FACES = set()  # (layout, id) of ImageViews that some file shows alone in a block (see shown_in_blocks)
EVENT_TOGGLED = set()  # (layout, id) that some file shows and hides, only from event handlers
STEADY_VISIBILITY = set()  # (layout, id) whose visibility some file sets outside event handlers
BARS = set()  # (layout, group id) that hold the texts of BAR_MEMBERS
BAR_MEMBERS = {}  # (layout, group id) -> (Source, ids of the texts that a block changes where it shows/hides the group)


def top_level(body):
    """The text of a block without its nested blocks."""
    out, depth = [], 0
    for c in body:
        if c == '{':
            depth += 1
        elif c == '}':
            depth -= 1
        elif depth == 0:
            out.append(c)
    return ''.join(out)


def shown_in_blocks(s, synthetic_ids):
    if s.path not in BLOCKS_CACHE:
        BLOCKS_CACHE[s.path] = shown_in_blocks_(s, synthetic_ids)
    return BLOCKS_CACHE[s.path]


BLOCKS_CACHE = {}


def shown_in_blocks_(s, synthetic_ids):
    """(ImageView ids that file s shows alone in a block, hiding at least one other view there; ids that it
    shows and hides only from event handlers (see event_only); ids whose visibility it sets elsewhere;
    [(group id, text ids)] of the blocks that show or hide one group and change texts)."""
    vis = re.compile(r'(?<![\w.$])' + RECV_CHAIN + r'(?:setVisibility\s*\(\s*([^;]*?)\s*\)\s*[;\n}]|'
                     r'(?:visibility|isVisible|isGone)\s*=(?!=)\s*([^;\n]*))')
    if not vis.search(s.blank):
        return set(), set(), set(), []
    ids_of = view_ids_of(s, synthetic_ids)
    shown_at, hidden_at, steady = collections.defaultdict(list), collections.defaultdict(list), set()
    for m in vis.finditer(s.blank):
        if not m.group(1):
            continue
        val = (m.group(2) if m.group(2) is not None else m.group(3)).strip()
        for i in ids_of(m.group(1)):
            (shown_at if val in ('0', 'View.VISIBLE', 'VISIBLE', 'true') else hidden_at)[i].append(m.start())
    toggled = set()
    for i in set(shown_at) & set(hidden_at):
        if all(event_only(s.blank, p) for p in shown_at[i] + hidden_at[i]):
            toggled.add(i)
    steady = {i for i in set(shown_at) | set(hidden_at) if i not in toggled}
    faces, bars = set(), []
    blocks, stack = [], []  # (text of a block without its nested blocks)
    for k, c in enumerate(s.blank):
        if c == '{':
            stack.append([k + 1, []])
        elif c == '}' and stack:
            start, parts = stack.pop()
            parts.append(k)
            kept, at = [], start
            for a, b in zip(parts[0:-1:2], parts[1:-1:2]):
                kept.append(s.blank[at:a])
                at = b + 1
            kept.append(s.blank[at:k])
            blocks.append(''.join(kept))
            if stack:
                stack[-1][1].extend([start - 1, k])
    for body in blocks:
        if 'etVisibility' not in body and 'isibility' not in body:
            continue
        shown, hidden = set(), set()
        for m in vis.finditer(body):
            if m.group(1):
                val = (m.group(2) if m.group(2) is not None else m.group(3)).strip()
                (shown if val in ('0', 'View.VISIBLE', 'VISIBLE', 'true') else hidden).update(ids_of(m.group(1)))
        if len(shown) == 1 and len(hidden - shown) >= 2:
            i = next(iter(shown))
            if re.search(r'(?<![\w.$])(?:\w+\s*\.\s*)?(\w+)\s*\.\s*setVisibility', body) and \
                    any(i in ids_of(v + '.') and (declared_type(s, v) or '').rsplit('.', 1)[-1] in ('ImageView', 'AppCompatImageView')
                        for v in re.findall(r'(?<![\w.$])(\w+)\s*\.\s*setVisibility', body)):
                faces.add(i)
        groups = [i for i in shown | hidden
                  if any(i in ids_of(v + '.') and (declared_type(s, v) or '').rsplit('.', 1)[-1] in ('LinearLayout', 'RelativeLayout', 'FrameLayout')
                         for v in re.findall(r'(?<![\w.$])(\w+)\s*\.\s*(?:setVisibility|visibility)', body))]
        if len(groups) == 1 and groups[0] in hidden:
            texts = set()
            for v in re.findall(r'(?<![\w.$])(\w+)\s*\.\s*(?:setTextColor|setEnabled)\s*\(', body):
                if (declared_type(s, v) or '').rsplit('.', 1)[-1] in ('TextView', 'Button'):
                    texts |= ids_of(v + '.')
            texts -= shown | hidden
            if texts:
                bars.append((groups[0], texts))
    return faces, toggled, steady, bars


CLICKED = set()  # (layout, id) that some file of the layout gives a click listener
PICTURED = set()  # (layout, id) whose picture, visibility or size some file of the layout sets, or hands on


def clicked_pictured(s, synthetic_ids):
    """(ids that file s gives a click listener, ids that it gives a picture or background, shows, hides or
    sizes, or hands to another call, which may load a picture into it)."""
    ids_of = view_ids_of(s, synthetic_ids)
    clicked, pictured = set(), set()
    for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'(setOnClickListener|setOnTouchListener|setImage\w*|setBackground\w*|'
                         r'setVisibility|setLayoutParams|layoutParams|getLayoutParams|visibility|isVisible|isGone|'
                         r'imageResource|background\w*)\b', s.blank):
        if m.group(1):
            (clicked if m.group(2) in ('setOnClickListener', 'setOnTouchListener') else pictured).update(ids_of(m.group(1)))
    # a view handed to a call (GlideUtils.load(url, iv), Glide...into(iv)): that call may give it its picture
    for m in re.finditer(r'[(,]\s*(?:this\.)?(\w+)\s*[,)]', s.blank):
        pictured.update(ids_of(m.group(1)))
    return clicked, pictured


def layout_managed(s, synthetic_ids):
    """(ids of the RecyclerViews that file s gives a LayoutManager, whether it gives one to a list it
    does not tell)."""
    ids_of = view_ids_of(s, synthetic_ids)
    ids, unknown = set(), False
    for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'(?:setLayoutManager\s*\(|layoutManager\s*=(?!=))', s.blank):
        found = ids_of(m.group(1)) if m.group(1) else set()
        ids |= found
        unknown = unknown or not found
    return ids, unknown


def handed_holder_setter(s, p):
    """A holder's setter in a file with no layout of its own, on a BaseViewHolder it is handed
    (CommentItemHelper.bindComment(BaseViewHolder helper, ..): helper.setImageResource(R.id.imgvLike, ..), also
    chained): it finds the view as helper.getView does, so it is a lookup in its users' rows (the moment
    details' comment rows lacked imgvLike, tvCommentLikeNum, tvNickName and tvTime)."""
    call = enclosing_call(s.blank, p)
    if not call or call[0] not in VIEW_SETTERS or call[2] != 0:
        return False
    recv = call[1].rstrip('. ')
    holders = re.findall(r'\bBaseViewHolder\s+(\w+)\s*[,)]', s.blank)
    return bool(holders) and (recv in holders or call[1] == '()')


def declared_managers(per_file, syn_ids):
    """A Java local declared as a LayoutManager (`LinearLayoutManager layoutManager = (LinearLayoutManager)
    recyclerView.getLayoutManager();`, the moment details' CommentListFragment.scrollToTop) gives no list a
    LayoutManager: layout_managed reads such files again without those declarations, so the lists that no
    code gives one get app:layoutManager (the comment list had none, and showed no row)."""
    decl = re.compile(r'(?<![\w.$])[A-Z][\w.]*(?:<[^<>;]*>)?\s+layoutManager\s*=(?!=)')
    for n, x in enumerate(per_file):
        s = x[0]
        if x[4][1] and not s.kotlin and decl.search(s.blank):
            bare = object.__new__(Source)
            bare.__dict__.update(s.__dict__, blank=decl.sub(lambda m: ' ' * len(m.group(0)), s.blank))
            per_file[n] = x[:4] + (layout_managed(bare, syn_ids.get(s.path, set())),) + x[5:]


def parent_wants(s, types, synthetic_ids):
    """id -> Counter(class) of the parent that file s wants a view it looks up to sit in: a cast of its
    layout params ((RelativeLayout.LayoutParams) view.getLayoutParams(), view.layoutParams as
    FrameLayout.LayoutParams) or of its parent ((AutoHeightLayout) view.getParent())."""
    ids_of = view_ids_of(s, synthetic_ids)
    out = collections.defaultdict(collections.Counter)
    kinds = '|'.join(PARAMS_KINDS)
    chain = RECV_CHAIN
    for m in re.finditer(r'\(\s*(' + kinds + r')\.LayoutParams\s*\)\s*\(?\s*' + chain + r'getLayoutParams\(\)', s.blank):
        for i in ids_of(m.group(2)):
            out[i][PARAMS_KINDS[m.group(1)]] += 1
    for m in re.finditer(r'(?<![\w.$])' + chain + r'(?:layoutParams|getLayoutParams\(\))\s*\)?\s+as\??\s+\(?(' + kinds + r')\.LayoutParams', s.blank):
        for i in ids_of(m.group(1)):
            out[i][PARAMS_KINDS[m.group(2)]] += 1
    # Kotlin `v.layoutParams as LayoutParams` in a class that extends a layout: that layout's own params (the
    # profile's AboutMeDataView, a RelativeLayout whose layout, inflated into it, holds its list)
    own = s.kotlin and re.search(r'\bclass\s+\w+\s*:\s*(' + kinds + r')\b', s.blank)
    for m in re.finditer(r'(?<![\w.$])' + chain + r'(?:layoutParams|getLayoutParams\(\))\s*\)?\s+as\??\s+\(?LayoutParams\b', s.blank) if own else ():
        for i in ids_of(m.group(1)):
            out[i][PARAMS_KINDS[own.group(1)]] += 1
    # (GridLayoutManager.LayoutParams) holder.v.getLayoutParams(): the list itself holds v, so v is its row's root
    lists = r'(?:GridLayoutManager|RecyclerView|StaggeredGridLayoutManager)'
    for m in re.finditer(r'\(\s*(?:[\w.]+\.)?' + lists + r'\.LayoutParams\s*\)\s*\(?\s*' + chain + r'getLayoutParams\(\)', s.blank):
        ROW_ROOTS.setdefault(s.path, set()).update(ids_of(m.group(1)))
    for m in re.finditer(r'(?<![\w.$])' + chain + r'(?:layoutParams|getLayoutParams\(\))\s*\)?\s+as\??\s+\(?(?:[\w.]+\.)?' + lists + r'\.LayoutParams', s.blank):
        ROW_ROOTS.setdefault(s.path, set()).update(ids_of(m.group(1)))
    # a view handed to a method that casts its parameter's layout params: setStatusBarHeight(topFrame)
    if METHOD_PARAM_KINDS:
        for m in re.finditer(r'(?<![\w.$])(\w+)\s*\(', s.blank):
            if not any(k[0] == m.group(1) for k in METHOD_PARAM_KINDS):
                continue
            close = find_close(s.blank, m.end() - 1)
            args = [a.strip() for a in re.split(r',(?![^()]*\))', s.blank[m.end():close])] if close > 0 else []
            for idx, a in enumerate(args):
                kind = METHOD_PARAM_KINDS.get((m.group(1), idx))
                if kind and re.match(r'^[\w.$]+$', a):
                    for i in ids_of(a):
                        out[i][kind] += 1
    # the view that a custom view's getter returns, or its own inner view: its parent in that class's layout
    for pat, first in ((r'\(\s*(' + kinds + r')\.LayoutParams\s*\)\s*\(?\s*' + chain + r'getLayoutParams\(\)', 1),
                       (r'(?<![\w.$])' + chain + r'(?:layoutParams|getLayoutParams\(\))\s*\)?\s+as\??\s+\(?(' + kinds + r')\.LayoutParams', 2)):
        for m in re.finditer(pat, s.blank):
            kind, ch = (m.group(1), m.group(2)) if first == 1 else (m.group(2), m.group(1))
            ch = re.sub(r'\s+|[?!]', '', ch or '').rstrip('.')
            g = re.match(r'^(?:this\.)?(\w+)\.(get\w+)\(\)$', ch)
            owner, inner = None, None
            if g:
                t = declared_type(s, g.group(1))
                owner = SOURCES_BY_FULL.get(resolve_class(s, t, types)) if t else None
                if owner:
                    f = re.search(r'\b' + g.group(2) + r'\s*\(\s*\)\s*\{\s*return\s+(?:this\.)?(\w+)\s*;', owner.blank)
                    a = f and re.search(r'(?<![\w.$])(?:this\.)?' + f.group(1) + r'\s*=\s*(?:\([\w.]+\)\s*)?(?:[\w.]+\.)?findViewById\(\s*(?:[\w.]+\.)?R\.id\.(\w+)', owner.blank)
                    inner = a.group(1) if a else None
            g = re.match(r'^findViewById<([\w.]+)>\((?:[\w.]+\.)?R\.id\.\w+\)\.(\w+)$', ch)
            if g:
                owner = SOURCES_BY_FULL.get(resolve_class(s, g.group(1), types))
                inner = g.group(2)
            if owner and inner:
                CLASS_WANTS.setdefault(owner.path, []).append((inner, PARAMS_KINDS[kind]))
    # findViewById<C>(R.id.x).inner.apply { ... layoutParams as K.LayoutParams } (or findViewCached, its cached form)
    for m in re.finditer(r'(?:findViewById|findViewCached)<([\w.]+)>\(\s*(?:[\w.]+\.)?R\.id\.\w+\s*\)\s*[?!]*\.\s*(\w+)\s*[?!]*\.\s*(?:apply|run|let|also)\s*\{'
                         r'[^{}]*?(?<![\w.])(?:it\.)?(?:layoutParams|getLayoutParams\(\))\s*\)?\s+as\??\s+\(?(' + kinds + r')\.LayoutParams', s.blank):
        owner = SOURCES_BY_FULL.get(resolve_class(s, m.group(1), types))
        if owner:
            CLASS_WANTS.setdefault(owner.path, []).append((m.group(2), PARAMS_KINDS[m.group(3)]))
    for m in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*\(?\s*' + chain + r'getParent\(\)|(?<![\w.$])' + chain
                         + r'parent\s+as\??\s+([A-Z][\w.]*)', s.blank):
        cast, ch = (m.group(1), m.group(2)) if m.group(1) else (m.group(4), m.group(3))
        if not ch or cast in ('View', 'ViewGroup', 'ViewParent', 'Object'):
            continue
        for i in ids_of(ch):
            out[i][resolve_class(s, cast, types)] += 1
    return out


def self_managed(cls):
    """Whether a RecyclerView class of the tree gives itself a LayoutManager."""
    simple = cls.rsplit('.', 1)[-1].split('$')[-1]
    if simple not in SELF_MANAGED:
        SELF_MANAGED[simple] = False
        for d in SRC_DIRS:
            for root, _, files in os.walk(d):
                for fn in files:
                    if fn.split('.')[0] == simple and fn.endswith(('.java', '.kt')):
                        text = open(os.path.join(root, fn), encoding='utf-8', errors='replace').read()
                        if re.search(r'(?<![\w.])(?:this\.)?(?:setLayoutManager\s*\(|layoutManager\s*=(?!=))', text):
                            SELF_MANAGED[simple] = True
    return SELF_MANAGED[simple]


SELF_MANAGED = {}


def tag_open(cls):
    if '$' in cls:
        return '<view class="%s"' % cls
    return '<' + cls


def tag_close(cls):
    return '</view' if '$' in cls else '</' + cls


def text_attr(cls, types, vid=None):
    simple = cls.rsplit('.', 1)[-1].split('$')[-1]
    if simple == 'TextView' or types.is_sub(simple, 'TextView') or simple in ('Button', 'EditText', 'CheckBox', 'RadioButton'):
        if vid and (simple == 'EditText' or types.is_sub(simple, 'EditText')):
            return '\n        android:hint="%s"' % vid  # a field starts empty: what the user types is its text
        if vid and re.search(r'invisi?ble', vid, re.I):
            return ''  # a stand-in the code keeps out of sight (CustomTabItemView's tv_title_invisble): no words of its own
        if vid:
            return '\n        android:text="%s"' % vid
    return ''

# ---- words in place of resource names, views shown on a condition start gone

TEXT_SET = set()  # (layout, id) of the views whose text some file of the layout sets: they start empty
HINT_SET = set()  # (layout, id) of the fields whose hint some file of the layout sets
NAME_NOISE = {'tv', 'txt', 'text', 'textview', 'btn', 'bt', 'button', 'iv', 'img', 'image', 'imageview', 'et', 'edt', 'edit',
              'edittext', 'cb', 'checkbox', 'rb', 'radio', 'sw', 'ck', 'll', 'rl', 'fl', 'cl', 'rel', 'lin', 'lay', 'layout',
              'view', 'v', 'id', 'state', 'ui', 'activity', 'fragment', 'dialog', 'adapter', 'binder', 'holder', 'the', 'm'}
NAME_WORDS = {'msg': 'message', 'pwd': 'password', 'num': 'number', 'cnt': 'count', 'desc': 'description', 'tel': 'phone',
              'addr': 'address', 'pic': 'picture', 'del': 'delete', 'nick': 'nickname', 'left': 'back', 'getverify': 'get code',
              'birtday': 'birthday'}


PLACE_WORDS = {'root', 'bg', 'background', 'line', 'divider', 'area', 'click', 'item', 'container', 'wrap', 'mask', 'shadow',
               'cover', 'space', 'parent', 'group', 'main', 'top', 'bottom', 'center', 'base', 'whole', 'content', 'header',
               'footer', 'child', 'bar', 'panel'}  # words that name a view's place
KIND_WORDS = {'common', 'check', 'box', 'linear', 'relative', 'frame'}  # and its kind, beside NAME_NOISE (commonButton, cb_check)
FIELD_NAMES = collections.defaultdict(set)  # (layout, id) -> the fields that the layout's files keep the view in (see click_groups)


def own_word(name):
    """The plain word of a name that says something of its own, else '' (root, bottom_line, click_area, rel_btn,
    text, cb_check name only the view's place or kind: shown, they are its resource name)."""
    word = plain_word(name)
    return '' if set(word.split()) <= PLACE_WORDS | KIND_WORDS | NAME_NOISE else word


def field_word(name, fields):
    """The word of a view whose name has none (own_word): that of the one field the code keeps it in that has one
    (activity_set_psw's commonButton, kept in submitButton: "submit"), else ''."""
    if own_word(name):
        return ''
    words = {own_word(f) for f in fields} - {''}
    return words.pop() if len(words) == 1 else ''


def plain_word(name):
    """A plain word for a view that shows its name's meaning (tv_next: "next", BTN_COPY_RESULT: "copy result",
    cb_msg_sound_state: "message sound"): the name's words, less the view kinds and the class part of a name the
    code's context gave (main_tab_activity_start_activity: "start"), abbreviations written out, three at most;
    none where the name only tells a place (click_area, root, bottom_line: an area, not a label); a name of view
    kinds alone gives its last word (rel_btn: "btn"), which view_words and click_groups replace where they can."""
    words = [w.lower() for w in re.split(r'_|(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])', re.sub(r'\d+$', '', name or '')) if w]
    for k in range(len(words) - 1, 1, -1):
        if words[k] in ('activity', 'fragment', 'adapter', 'binder', 'holder', 'dialog') and k < len(words) - 1:
            words = words[k + 1:]  # a name the code's context gave: the class's part tells the user nothing
            break
    kept = [NAME_WORDS.get(w, w) for w in words if w not in NAME_NOISE and not w.isdigit()]
    kept = [w for w in kept if w not in ('more', 'set', 'item', 'container', 'wrap')] or kept
    if kept and set(kept) <= PLACE_WORDS:
        return ''
    return ' '.join(kept[:3]) or (words[-1] if words else 'text')


TEXT_SETTERS = (r'(?:set(?!Text(?:Color|Size|Appearance|IsSelectable|Direction|Alignment|ScaleX|Locale|Cursor))\w*Text\w*'
                r'|setHint|append|setContent)\s*\(|(?:text|hint)\s*=(?!=)')
EXTERNAL_TEXTS = {}  # Source path -> its fields whose texts other files set (holder.titleText.setText(..) in an adapter)


def external_texts(path):
    """The fields of the file at path whose texts other files set through a variable of its class
    (MarryReserveMessageAdapter's holder.titleText.setText(..): MarryReserveViewHolder's titleText)."""
    if not EXTERNAL_TEXTS:
        EXTERNAL_TEXTS[None] = set()
        returned = collections.defaultdict(list)  # getX -> [(Source, the field it returns)]
        for h in SOURCES_BY_FULL.values():
            for g in re.finditer(r'\b(get\w+)\s*\(\s*\)\s*(?::\s*[\w.?]+\s*)?\{\s*return\s+(?:this\.)?(\w+)\s*;', h.blank):
                returned[g.group(1)].append((h, g.group(2)))
        for s in list(SOURCES_BY_FULL.values()):
            for m in re.finditer(r'(?<![\w.$])(get\w+)\s*\(\s*\)\s*[?!]*\.\s*(?:' + TEXT_SETTERS + ')', s.blank):
                for h, field in returned.get(m.group(1), ()):  # (titleView.getTop_title_tv().setText(..): the field it returns)
                    EXTERNAL_TEXTS.setdefault(h.path, set()).add(field)
            for m in re.finditer(r'(?<![\w.$])(\w+)\s*\.\s*(\w+)\s*[?!]*\.\s*(?:' + TEXT_SETTERS + ')', s.blank):
                ty = declared_type(s, m.group(1), m.start())
                for part in reversed((ty or '').split('.')):
                    h = SOURCES_BY_CLASS.get(part.split('$')[-1])
                    if h is not None and h is not s:
                        EXTERNAL_TEXTS.setdefault(h.path, set()).add(m.group(2))
                        break
    return EXTERNAL_TEXTS.get(path, set())


def texts_set(s, synthetic_ids):
    """(ids of the views whose text file s sets, ids of the fields whose hint it sets): setText and the like
    (setHighlightText), Kotlin text = / hint =, a holder's setText(R.id.x, ..), ((TextView) findViewById(x)).setText,
    a field of the file that another file sets through a variable of its class, or the view handed to a method
    that writes a text into it (applyHighlight(item, span, name, holder.nameText))."""
    ids_of = view_ids_of(s, synthetic_ids)
    texts, hints = set(), set()
    for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + '(' + TEXT_SETTERS + ')', s.blank):
        if m.group(1):
            (hints if 'int' in m.group(2) else texts).update(ids_of(m.group(1)))
    for t, n, p in s.refs:
        call = enclosing_call(s.blank, p) if t == 'id' else None
        if call and call[2] == 0 and re.match(r'set(?:Text|Hint)\w*$', call[0]):
            (hints if 'Hint' in call[0] else texts).add(n)
        elif t == 'id' and re.match(r'[\w.]*\s*\)\s*\)?\s*[?!]*\.\s*(?:' + TEXT_SETTERS + ')', s.blank[p:p + 120]):
            (hints if re.match(r'[^.]*\.\s*(?:setHint|hint)', s.blank[p:p + 120]) else texts).add(n)
    for f in external_texts(s.path):
        texts |= ids_of(f + '.')
    texts |= text_writing_calls(s, ids_of)
    for m in re.finditer(r'(?<![\w.$])([a-z]\w*)\s*\(([^()]*)\)', s.blank):
        if not re.match(r'(?:get|is|find|set\w*(?:Listener|Visib\w*|Color|Size|Enabled|Selected|Tag|Image\w*|Background\w*)|'
                        r'\w*(?:[Aa]nim\w*|[Cc]lick\w*|[Vv]isib\w*|[Gg]one|[Ss]how|[Hh]ide))$', m.group(1)):
            for a in m.group(2).split(','):
                if re.fullmatch(r'\s*(?:this\.)?[\w.]+\s*', a):
                    texts |= ids_of(a.strip() + '.')
    return texts, hints


def view_words(lay, i, cls, types):
    """The text or hint attribute of view i of layout lay: none where the code sets it (what the code writes is
    its text), else a plain word from its name, as a button or a fixed label carries one; a field carries a
    hint word unless the code sets its hint. A name of a place or a view kind alone (root, bottom_line, text,
    cb_check) is no word: a label or an area carries none, a control named by kinds its field's word
    (commonButton kept in submitButton: "submit")."""
    simple = cls.rsplit('.', 1)[-1].split('$')[-1]
    if not (simple == 'TextView' or types.is_sub(simple, 'TextView') or simple in ('Button', 'EditText', 'CheckBox', 'RadioButton')):
        return ''
    if re.search(r'invisi?ble', i, re.I):
        return ''  # a stand-in the code keeps out of sight (CustomTabItemView's tv_title_invisble): no words of its own
    word = plain_word(i) if own_word(i) else ''
    compound = simple in ('CheckBox', 'RadioButton') or types.is_sub(simple, 'CompoundButton')
    clicked = ((lay, i) in CLICKED or (lay, i) in TAPPED or simple == 'Button') and not compound
    if not word and plain_word(i) and (clicked or compound):
        # a control whose name has no word: its field's, else a clicked button keeps its name's last (see plain_word);
        # a checkbox none (its row's label tells it)
        word = field_word(i, FIELD_NAMES.get((lay, i), ())) or (plain_word(i) if clicked else '')
    if simple == 'EditText' or types.is_sub(simple, 'EditText'):
        return '' if (lay, i) in HINT_SET or not word else '\n        android:hint="%s"' % xml_text(word)
    return '' if (lay, i) in TEXT_SET or not word else '\n        android:text="%s"' % xml_text(word)


LOOKED_UP = set()  # (layout, id) of the views that some file of the layout looks up into a field
TOUCHED = set()  # (layout, id) of those that some file reads again: shows, hides, fills, clicks or hands on
CONDITION_WORDS = {'error', 'err', 'fail', 'failed', 'failure', 'empty', 'nodata', 'retry', 'reload', 'loading', 'progress',
                   'panel', 'emoji', 'tip', 'tips', 'hint', 'guide', 'mask', 'badge', 'unread', 'count', 'dot', 'point'}
BADGE_WORDS = {'count', 'unread', 'badge', 'dot', 'point'}


def looked_up_touched(s, synthetic_ids):
    """(ids that file s looks up into a field, ids of those fields that it reads again anywhere: any use of the
    field's name but its declaration and its assignments)."""
    looked, touched = set(), set()
    for t, n, p in s.refs:
        call = enclosing_call(s.blank, p) if t == 'id' else None
        var = assigned_var(s.blank, p) if call and call[0] in LOOKUPS and call[2] == 0 else None
        if not var or var in ('val', 'var'):
            continue
        looked.add(n)
        for m in re.finditer(r'(?<![\w$])' + re.escape(var) + r'(?![\w$])', s.blank):
            typed = re.search(r'([\w>\]]+)\s+$', s.blank[max(0, m.start() - 40):m.start()])
            if (not re.match(r'\s*=(?!=)', s.blank[m.end():m.end() + 3])
                    and not (typed and typed.group(1) not in ('return', 'throw', 'else', 'case', 'in', 'is', 'as'))):
                touched.add(n)  # (a use: not its declaration, Type name or var name, nor an assignment)
                break
    return looked, touched


def own_visibility(cls):
    """Whether a view class of the tree shows or hides itself (TextViewTipsView, LoadingDataView): the layout leaves it
    to the class."""
    return any(re.search(r'(?<![\w.$])(?:this\.)?setVisibility\(', SOURCES_BY_CLASS[c].blank) for c in chain_of(cls, TYPES)
               if c in SOURCES_BY_CLASS and TYPES.is_view(c))


def starts_gone(lay, i, cls=None):
    """Whether view i of layout lay starts gone: the code only ever shows it (the network check's result), or shows
    it when a bar's mode is on (see emit); or it shows it on a condition and hides it on another, as its name says of
    a state (an error hint and its retry button, an empty list's tip, a loading picture, a panel, a badge:
    SetHelpActivity's error_hint, MainTabActivity's packet_count_view2); or it is a badge (a count, a dot) that the
    code looks up and never uses (MainTabActivity's packet_count_view3): a badge shows only when a count is given."""
    if (lay, i) in KEYBOARD_PANELS or keyboard_input_bar(lay, i, cls):
        return (lay, i) in KEYBOARD_PANELS  # (see keyboard_panels, keyboard_input_bar)
    if (lay, i) in CARD_EMPTY_GONE:
        return True  # (the fate cards' empty state: see card_page_views)
    if (lay, i) in GROUP_BOX_GONE:
        return True  # (see group_box_views)
    if (lay, i) in CARD_PANELS:
        return False  # (see card_page_overlays)
    if (lay, i) in WEB_PAGE_GONE:
        return True  # (a web page's game views: see web_page_game_views)
    if (lay, i) in SHOWN and ((lay, i) not in NOT_ONLY_SHOWN
                              or ((lay, i) in BARS and (lay, i) in EVENT_TOGGLED and (lay, i) not in STEADY_VISIBILITY)) \
            and lay not in ROW_LAYOUTS and i not in SELF_IDS:
        return True
    if cls and own_visibility(cls):
        return False
    words = set(words_of(re.sub(r'\d+$', '', i)))
    if (lay, i) in CLICKED:
        words -= {'progress'}   # a tapped control, not a progress picture (FitDegreeActivity's progress_lin: 开始测算)
    if (lay, i) in SHOWN and (lay, i) in NOT_ONLY_SHOWN and i not in SELF_IDS and (words & CONDITION_WORDS or 'no_data' in i.lower()):
        return True
    return (lay, i) in LOOKED_UP and (lay, i) not in TOUCHED and (lay, i) not in SHOWN and bool(words & BADGE_WORDS)


def enclosing_block(text, pos):
    """The text of the innermost { } block around pos."""
    depth, i = 0, pos - 1
    while i >= 0:
        if text[i] == '}':
            depth += 1
        elif text[i] == '{':
            if depth == 0:
                return text[i:i + 1 + len(method_body(text, i))]
            depth -= 1
        i -= 1
    return text


LABELLED_GROUPS = set()  # (layout, id) of the click groups given their row's labels (see click_groups)
VIEW_GROUPS = set()  # (layout, id) of the click groups that the code looks up as bare Views: written as LinearLayouts
GROUP_NOISE = {'item', 'set', 'more', 'btn', 'rl', 'll', 'layout', 'view', 'container', 'wrap'}


def click_groups(contents, per_file, syn_ids, types):
    """A click group holds its label (MoreSettingBinder's top_divider, the row's click view, was a strip of its own
    apart from the row's name; the settings page's rows were empty boxes apart from their texts): a plain group or
    bare View that the code clicks and that holds nothing in the layout holds the texts and images named with its
    words, by id or by the field the code keeps it in (incentive_layout: incentive_icon, incentive_text;
    passwordLayout: passwordText, passwordRedDot); in a row, the one such group left without those holds the row's
    other texts and images, but those the code listens to apart (a checkbox) and those it shows where it hides the
    group (the section title shown in the row's place). A click group left with nothing carries its word."""
    elsewhere = collections.defaultdict(set)  # id -> the classes the code looks it up as anywhere
    for x in EXPECTS:
        elsewhere[x[1]].add(x[2].rsplit('.', 1)[-1])
    for s, lays, found, _, _, lays_through in per_file:
        if not lays:
            continue
        ids_of = view_ids_of(s, syn_ids.get(s.path, set()))
        clicked, listened, var_of = {}, set(), {}
        for t, n, p in s.refs:
            call = enclosing_call(s.blank, p) if t == 'id' else None
            var = assigned_var(s.blank, p) if call and call[0] in LOOKUPS and call[2] == 0 else None
            if var and var not in ('val', 'var'):
                var_of.setdefault(n, var)
                for lay in lays:
                    FIELD_NAMES[(lay, n)].add(var)  # (for view_words: a view whose name has no word takes its field's)
        for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'(set\w*Listener)\s*\(', s.blank):
            for i in ids_of(m.group(1) or ''):
                listened.add(i)
                if m.group(2) == 'setOnClickListener':
                    clicked.setdefault(i, m.group(1).rstrip('. ').rsplit('.', 1)[-1])
        for i in re.findall(r'\bcase\s+R\.id\.(\w+)\s*:', s.blank):
            clicked.setdefault(i, var_of.get(i, ''))

        def stems(n):
            return [w for w in ({re.sub(r'\d+$', '', x) for x in words_of(name)} - NAME_NOISE - GROUP_NOISE - {''}
                                for name in (n, var_of.get(n, ''))) if w]
        for lay in sorted(lays):
            ids = contents.get(lay, {})

            def empty(g):
                return ((lay, g) not in PARENTS and (lay, g) not in NESTS and (lay, g) not in FILLED_GROUPS and g not in CONTAINER_IDS
                        and not any(g in all_parents(PARENTS.get((lay, o))) for o in ids))
            groups = [g for g in sorted(clicked) if g in ids and ids[g] and empty(g)
                      and (chain_of(pick_type(ids[g], types), types)[0] in PLAIN_GROUPS
                           or (pick_type(ids[g], types) == 'View' and elsewhere[g] <= {'View'} and not re.match(r'btn(?:_|[A-Z0-9]|$)', g)))]

            def free(n):
                return (n not in groups and n not in listened and (lay, n) not in PARENTS and (lay, n) not in NESTS and any(ids[n])
                        and not any(n in all_parents(PARENTS.get((lay, o))) for o in ids)
                        and all((is_instance(t, 'android.widget.TextView', types) and not is_instance(t, 'android.widget.CompoundButton', types))
                                or is_instance(t, 'android.widget.ImageView', types) for t in ids[n] if t))

            def instead(g, seen={}):
                # the views shown in a block that hides the group take its place: they stay out
                if (s.path, g) in seen:
                    return seen[(s.path, g)]
                out = seen[(s.path, g)] = set()
                for var in {clicked[g], var_of.get(g, '')} - {''}:
                    for m in re.finditer(r'(?<![\w$])' + re.escape(var) + r'\s*\.\s*setVisibility\(\s*(?:View\.)?(?:GONE|8)\s*\)', s.blank):
                        for v in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setVisibility\(\s*(?:View\.)?(?:VISIBLE|0)\s*\)',
                                             enclosing_block(s.blank, m.start())):
                            out |= ids_of(v.group(1) or '')
                return out

            def hold(g, n):
                PARENTS[(lay, n)] = g
                EXPECT_MORE.append((lay, n, g, s, 'inside'))
                LABELLED_GROUPS.add((lay, g))
            owner = {}
            for n in sorted(ids):
                if free(n):
                    fits = [(max(len(st) for st in stems(g) if any(st <= w for w in stems(n))), g) for g in groups
                            if n not in instead(g) and any(st <= w for st in stems(g) for w in stems(n))]
                    if fits and [f[0] for f in fits].count(max(fits)[0]) == 1:
                        owner[n] = max(fits)[1]
            for n, g in sorted(owner.items()):
                hold(g, n)
            bare = [g for g in groups if (lay, g) not in LABELLED_GROUPS]
            if len(bare) > 1:  # (the one that the code tags with the row's item: the discover row's ll_item)
                bare = [g for g in bare if clicked[g] and re.search(r'(?<![\w$])' + re.escape(clicked[g]) + r'\s*\.\s*setTag\(', s.blank)]
            if lay in ROW_LAYOUTS and len(bare) == 1:
                for n in sorted(ids):
                    if free(n) and n not in instead(bare[0]):
                        hold(bare[0], n)
            for g in groups:
                if (lay, g) not in LABELLED_GROUPS and (lay, g) not in TAP_PICTURED:
                    WORDED_GROUPS.add((lay, g))
                if pick_type(ids[g], types) == 'View':
                    VIEW_GROUPS.add((lay, g))  # (a bare View holds nothing: it is written as a group)
    for (lay, n), fields in FIELD_NAMES.items():
        word = field_word(n, fields)
        if word and plain_word(n):  # a group named by view kinds alone carries its field's word (see worded_group)
            BAR_WORDS[(lay, n)] = sorted(f for f in fields if own_word(f) == word)[0]


def click_group_height(lay, i, kids, ind):
    """A click group that holds its row's labels (see click_groups) keeps a tap's height."""
    return '\n%s    android:minHeight="48dp"' % ind if (lay, i) in LABELLED_GROUPS and kids else ''


def web_page_groups(types):
    """Simple names of the groups of the tree that add a web view they make to themselves (RensaVioWebView, a
    FrameLayout that adds a WebKitWebView): a web page, the screen's content area, which takes the room left
    (the help page's web view was 10px under its title)."""
    found = set()
    for cls, s in SOURCES_BY_CLASS.items():
        if not (types.is_view(cls) and types.is_sub(cls, 'ViewGroup')):
            continue
        for m in re.finditer(r'(?<![\w.$])(?:this\.)?(\w+)\s*=\s*new\s+([A-Z]\w*)\s*\(', s.blank):
            if ('WebView' in chain_of(m.group(2), types)
                    and re.search(r'(?<![\w.$])(?:this\.)?addView\(\s*(?:this\.)?' + re.escape(m.group(1)) + r'\s*[,)]', s.blank)):
                found.add(cls)
    return found


# ---- the sign-up's button label, the help page's game views (narrow rules)

WEB_PAGE_GONE = set()  # (layout, id) of the game views of a web page that start gone (see web_page_game_views)


def attribute_labels(contents, per_file, syn_ids):
    """A custom view's label that its class sets only from a string of its XML attributes (CommonButton's tv_next, set
    when the layout gives a text): no layout gives one here, so it keeps its word ("next") as the view's own layout
    gives it, and it lies in the one empty group that the class gives a background, the button's face (itemLayout)."""
    for lay, owner in sorted(SELF_INFLATED.items()):
        s = SOURCES_BY_CLASS.get(owner)
        ids = contents.get(lay, {})
        if s is None:
            continue
        attrs = set(re.findall(r'(?<![\w.$])(\w+)\s*=\s*\w+\s*\.\s*getString\(\s*R\.styleable\.', s.blank))
        ids_of = view_ids_of(s, syn_ids.get(s.path, set()))
        labels = set()
        for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setText\(\s*(?:this\.)?(\w+)\s*\)', s.blank):
            if m.group(1) and m.group(2) in attrs:
                labels |= {i for i in ids_of(m.group(1)) if i in ids}
        faces = set()
        for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setBackground\w*\(', s.blank):
            faces |= {g for g in ids_of(m.group(1) or '') if g in ids and pick_type(ids[g], TYPES).rsplit('.', 1)[-1] in PLAIN_GROUPS
                      and not any(PARENTS.get((lay, o)) == g for o in ids)}
        for i in sorted(labels):
            TEXT_SET.discard((lay, i))
            if len(faces) == 1 and (lay, i) not in PARENTS:
                PARENTS[(lay, i)] = next(iter(faces))
                EXPECT_MORE.append((lay, i, next(iter(faces)), s, 'inside'))


def text_writing_calls(s, ids_of):
    """Ids of the views that file s hands to a method of its own that writes a text into that parameter, whatever
    the method's name (the discover row's startDotAnimation(tvDots) sets the dots' text as they move): their
    text is the code's, they start empty."""
    found = set()
    for m in re.finditer(r'\b(?:void|fun)\s+(\w+)\s*\(([^()]*)\)\s*(?::\s*[\w.<>?]+\s*)?\{', s.blank):
        params = [re.findall(r'(\w+)\s*(?::\s*[\w.?]+)?$', q.strip()) for q in m.group(2).split(',')]
        body = method_body(s.blank, m.end() - 1)
        for k, q in enumerate(params):
            if q and re.search(r'(?<![\w.$])' + re.escape(q[0]) + r'\s*[?!]*\.\s*(?:setText\s*\(|text\s*=(?!=))', body):
                for c in re.finditer(r'(?<![\w.$])' + re.escape(m.group(1)) + r'\s*\(([^()]*)\)', s.blank):
                    args = c.group(1).split(',')
                    if len(args) == len(params) and re.fullmatch(r'\s*(?:this\.)?[\w.]+\s*', args[k]):
                        found |= ids_of(args[k].strip() + '.')
    return found


def web_page_game_views(contents, per_file, syn_ids, types):
    """A web page's game views start gone: on the help page (SetHelpActivity) the game's mall entry and the game's
    controls took the room above the page. Views that a page's file shows or hides only in the blocks that hide its
    web view (a game shown in place of the page: cl_game_mall), and the children of a custom view of the page that its
    class shows only from its methods, as a game starts (GameH5ControlView's close, audio, call and tips)."""
    web = web_page_groups(types) | {'WebView'}

    def is_web(c):
        return any(x in web for x in chain_of(pick_type(c, types), types)) if c else False
    pages = {lay for lay, ids in contents.items() if any(is_web(c) for c in ids.values())}
    vis = re.compile(r'(?<![\w.$])' + RECV_CHAIN + r'setVisibility\s*\(\s*([^;]*?)\s*\)\s*;')
    for s, lays, _, _, _, _ in per_file:
        for lay in sorted(set(lays) & pages):
            ids = contents[lay]
            ids_of = view_ids_of(s, syn_ids.get(s.path, set()))
            at = collections.defaultdict(list)
            hiding = []  # (start, end) of the blocks that hide the web view
            for m in vis.finditer(s.blank):
                for i in ids_of(m.group(1) or ''):
                    at[i].append(m.start())
                    if i in ids and is_web(ids[i]) and re.match(r'(?:View\.)?GONE$', m.group(2).strip()):
                        start = s.blank.rfind('{', 0, m.start())
                        hiding.append((start, start + len(enclosing_block(s.blank, m.start()))))
            for i, ps in at.items():
                if i in ids and hiding and not is_web(ids[i]) and all(any(a < p < b for a, b in hiding) for p in ps):
                    WEB_PAGE_GONE.add((lay, i))
    customs = {pick_type(c, types).rsplit('.', 1)[-1] for lay in pages for c in contents[lay].values() if c}
    for own, owner in sorted(SELF_INFLATED.items()):
        o = SOURCES_BY_CLASS.get(owner)
        if owner not in customs or o is None:
            continue
        o_ids = view_ids_of(o, syn_ids.get(o.path, set()))
        steady, shown = set(), set()
        for m in vis.finditer(o.blank):
            method = enclosing_method(o.blank, m.start())
            for i in o_ids(m.group(1) or ''):
                if not method or re.match(r'init|onFinishInflate', method):
                    steady.add(i)
                elif re.match(r'(?:View\.)?VISIBLE$', m.group(2).strip()):
                    shown.add(i)
        WEB_PAGE_GONE.update((own, i) for i in shown - steady if i in contents.get(own, {}))


# ---- the marriage pages' buttons

MARRY_BUTTONS = {  # layout -> (the button: the group the code clicks, the views that the code names as its face, the file)
    'st_layout_left_item_chat_marry': ('ll_cancel_btn', ('tv_marry_button', 'iv_marry_button_arrow'), 'MarryMessageViewHolder'),
    'st_layout_right_item_chat_marry': ('ll_cancel_btn', ('tv_marry_button', 'iv_marry_button_arrow'), 'MarryMessageViewHolder'),
    'activity_marry_introduce': ('tv_avatarschat', ('bottom_button_text',), 'MarryIntroduceActivity'),
}


MARRY_BUTTON_FACES = {('activity_marry_introduce', 'tv_avatarschat'), ('activity_marry_make_appointment', 'layout_confirm_button')}


def marry_buttons(contents):
    """The marriage pages' buttons hold their faces: the marry card's action group (MarryMessageViewHolder's
    actionLayout, which MarryMessageAdapter clicks through the holder: "the button's text and its arrow inside
    actionLayout") held nothing and was 0 tall under its 查看 text; the proposal page's submit group
    (MarryIntroduceActivity's tv_avatarschat) was a blank bar at the page's foot, its words (bottom_button_text,
    in the ConstraintLayout its params are cast to) at the page's head. The submit groups of the proposal and the
    booking page (MARRY_BUTTON_FACES) get a dark face: the code paints their words in a light gradient."""
    for lay, (g, faces, owner) in MARRY_BUTTONS.items():
        ids = contents.get(lay, {})
        for n in faces:
            if g in ids and n in ids and (lay, n) not in PARENTS:
                PARENTS[(lay, n)] = g
                EXPECT_MORE.append((lay, n, g, SOURCES_BY_CLASS[owner], 'inside'))
                LABELLED_GROUPS.add((lay, g))


# ---- the karma stone's row, the proposal's popup and the love lock's card

def stone_row(lay, text):
    """The karma stone's row (ThreeScrollLooperAdapter's item_three_looper_layout, a cell of the stone's two-row
    horizontal grid, 120dp high): the two avatars with the carved names between them, side by side. Its names
    (SingleTextView) draw one row per letter but measure as one line: stacked under the 48dp avatar, each name was
    one line high and showed its first letter only. Each name is as high as the row; the pictures the adapter fills
    with animations (bgLeft, leftImage...) take no room until they have one; toAvatar, clicked as fromAvatar is,
    gets its size and picture."""
    side = ['fromAvatar', 'fromName', 'toName', 'toAvatar']
    if lay != 'item_three_looper_layout':
        return text
    root = _xml_root(text)
    kids = {_vid(e): e for e in root}
    if root.tag != 'LinearLayout' or not set(side) <= set(kids):
        return text
    root.set(_ANDROID + 'layout_height', 'match_parent')   # (the grid's cell)
    root.set(_ANDROID + 'orientation', 'horizontal')
    root.set(_ANDROID + 'gravity', 'center')
    for e in list(root):
        root.remove(e)
    for i in side + sorted(set(kids) - set(side)):
        if i not in side:
            _sized(kids[i], 'wrap_content', 'wrap_content')
        root.append(kids[i])
    _sized(kids['toAvatar'], kids['fromAvatar'].get(_ANDROID + 'layout_width'), kids['fromAvatar'].get(_ANDROID + 'layout_height'))
    if kids['fromAvatar'].get(_ANDROID + 'src'):
        kids['toAvatar'].set(_ANDROID + 'src', kids['fromAvatar'].get(_ANDROID + 'src'))
    for i in ('fromName', 'toName'):
        _sized(kids[i], 'wrap_content', 'match_parent')
        kids[i].set(_ANDROID + 'paddingHorizontal', '4dp')
    return _xml_text(root)


COUPLE_POPUPS = {  # layout -> its views from the top (each moved from where it lay, with what it holds), (a row, its views)
    'marry_apply_list_dialog': (['close_dialog_view', 'title_view', 'list_view', 'bottom_text', 'button_containers'],
                                ('button_containers', ['reject_button', 'agree_button'])),
    'dialog_cp_lock_info': (['iv_close', 'wrap_tv_title', 'wrap_tv_desc', 'tv_subscript', 'tv_tips', 'image_bg', 'wrap_iv_image',
                             'iv_middle', 'iv_my_avatar', 'iv_to_avatar', 'lock_svga_image_view', 'iv_dot', 'rel_content',
                             'rel_need_pay', 'rv_pay_time', 'tv_detail', 'tv_pay', 'v_dismiss'], None),
}


def couple_popups(lay, text):
    """Couple popups whose texts lay in their close area (a tap on the title closed the popup) or apart from their
    buttons: their views from the top as COUPLE_POPUPS lists them. The proposal's popup (MarryStatusConfirmDialog):
    its title, the proposal's lines, the foot's words, then 拒绝 and 答应 side by side in the container that the code
    hides when the proposal has no answers ("两个按钮父容器"; 答应 lay at the top, 拒绝 at the foot). The love lock's
    card (CpLockInfoDialog): the place's name, its words and pictures above the locks sold and 挂锁 (they lay in its
    dismiss area v_dismiss, under them)."""
    if lay not in COUPLE_POPUPS:
        return text
    order, row = COUPLE_POPUPS[lay]
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if root.tag != 'LinearLayout' or not set(order + (row[1] if row else [])) <= set(found):
        return text
    moved = set(order + (row[1] if row else []))
    parents = {k: p for p in root.iter() for k in p}
    for i in moved:
        parents[found[i]].remove(found[i])
    for i in order:
        root.append(found[i])
    if row:
        box = found[row[0]]
        box.tag = 'LinearLayout'
        box.set(_ANDROID + 'orientation', 'horizontal')
        for i in row[1]:
            _sized(found[i], '0dp', found[i].get(_ANDROID + 'layout_height'))
            found[i].set(_ANDROID + 'layout_weight', '1')
            found[i].set(_ANDROID + 'gravity', 'center')
            box.append(found[i])
    # (a view that no longer lies in the group a click rule put it in is no longer expected there)
    EXPECT_MORE[:] = [e for e in EXPECT_MORE if not (e[0] == lay and e[4] == 'inside' and e[2] in found and e[1] in found
                                                     and found[e[1]] not in list(found[e[2]].iter()))]
    return _xml_text(root)


# ---- the chat's CP card; the diary's and memorial days' buttons

CP_CARD = ['iv_cp_icon', 'tv_cp_name', 'tv_cp_content', 'tv_cp_left', 'tv_cp_right']  # in the card, from the top


def cp_card(lay, text):
    """The chat's CP card (CpMessageViewHolder, both sides): its rootView rl_cp_message, which CpMessageAdapter sizes
    and clicks, holds the card's picture and words (the words, the gift, the state, 查看邀请); it was an empty 48dp
    band above them, and a tap on the card's words fell outside it."""
    if lay not in ('st_layout_left_chat_cp_card', 'st_layout_right_chat_cp_card'):
        return text
    root = _xml_root(text)
    kids = {_vid(e): e for e in root}
    if not set(CP_CARD + ['rl_cp_message']) <= set(kids):
        return text
    card = kids['rl_cp_message']
    card.tag = 'LinearLayout'
    _sized(card, 'match_parent', 'wrap_content')
    card.set(_ANDROID + 'orientation', 'vertical')
    card.set(_ANDROID + 'minHeight', '48dp')
    card.set(_ANDROID + 'padding', '8dp')
    for i in CP_CARD:
        root.remove(kids[i])
        card.append(kids[i])
    return _xml_text(root)


COUPLE_TEXT_BUTTONS = ('activity_cpdailyedit', 'cp_activity_memorial_day', 'dialog_cp_memorial_first_light')


def couple_text_buttons(lay, text):
    """The diary editor's (CpDailyEditActivity, CpAlbumEditActivity) preview and 发布, the memorial day's save and its
    first-light confirm: text buttons on the dark button face (text_button_look) whose words no code colours; they
    drew black on black. Their words are white."""
    if lay not in COUPLE_TEXT_BUTTONS:
        return text
    root = _xml_root(text)
    for e in root.iter():
        if e.get(_ANDROID + 'background') == '@drawable/text_button_background' and not e.get(_ANDROID + 'textColor'):
            e.set(_ANDROID + 'textColor', '#FFFFFFFF')
    return _xml_text(root)


# ---- the chat's star-wish card

STAR_WISH_CARD = ['iv_star_wish_icon', 'tv_star_wish_title', 'tv_star_wish_body']  # in the card, from the top


def star_wish_card(lay, text):
    """The chat's star-wish card (StarWishHolder, view_message_star_wish, which MessageViewHolder inflates into the chat
    row's frameL_content): its container (star_wish_message_container, which StarWishMessageAdapter sizes) holds its
    background and its root (star_wish_message_root, the view a tap on the card opens its link from), and the root holds
    the card's icon, title and body; they were three empty 48dp bands above the words, the title cut off by the row.
    The row's own views that the layout repeats (MessageViewHolder's lookups: the row layout holds them) start gone,
    without words: they showed their ids' words (ack, date, jifen tip, back, message status, name, revoke, time) in the card."""
    if lay != 'view_message_star_wish':
        return text
    root = _xml_root(text)
    kids = {_vid(e): e for e in root}
    frame = ['star_wish_message_container', 'star_wish_message_background', 'star_wish_message_root']
    if not set(STAR_WISH_CARD + frame) <= set(kids):
        return text
    for e in root:
        if _vid(e) not in STAR_WISH_CARD + frame:
            e.set(_ANDROID + 'visibility', 'gone')
            e.attrib.pop(_ANDROID + 'text', None)
    container, background, card = (kids[i] for i in frame)
    container.tag = 'FrameLayout'
    _sized(container, 'wrap_content', 'wrap_content')
    _sized(background, 'match_parent', 'match_parent')
    background.set(_ANDROID + 'background', '#FFFFF3E0')
    card.tag = 'LinearLayout'
    _sized(card, 'match_parent', 'wrap_content')
    card.set(_ANDROID + 'orientation', 'vertical')
    card.set(_ANDROID + 'minHeight', '48dp')
    card.set(_ANDROID + 'padding', '8dp')
    for i in [background, card] + [kids[i] for i in STAR_WISH_CARD]:
        root.remove(i)
    container.append(background)
    container.append(card)
    for i in STAR_WISH_CARD:
        _sized(kids[i], 'wrap_content', 'wrap_content')
        card.append(kids[i])
    return _xml_text(root)


def cp_empty_groups(lay, text):
    """Two couple pages whose empty words lay beside the empty view that the code hides once rows exist, so they
    showed above the rows. starwish_activity_star_wish_notice (StarWishNoticeActivity): rel_empty (shown only while
    noticeList is empty, updateEmptyVisibility) holds empty_tv and btn_publish (setupEmptyView's words), above the
    list; its title bar (rel_top) under its status-bar spacer (view_barHeight) lay below the list, at the page's
    bottom: they come first. cp_gift_list_fragment (CpGiftListFragment.updateEmptyView): ll_detail_empty (gone
    while gifts are listed) holds tv_desc's group (wrap_tv_desc); the list lies below the close words."""
    if lay not in ('starwish_activity_star_wish_notice', 'cp_gift_list_fragment'):
        return text
    root = _xml_root(text)
    kids = {_vid(e): e for e in root}
    star = lay == 'starwish_activity_star_wish_notice'
    group, moved = ('rel_empty', ['empty_tv', 'btn_publish']) if star else ('ll_detail_empty', ['wrap_tv_desc'])
    if not set([group] + moved) <= set(kids):
        return text
    empty = kids[group]
    empty.tag = 'LinearLayout'
    empty.set(_ANDROID + 'orientation', 'vertical')
    empty.set(_ANDROID + 'layout_height', 'wrap_content')
    for i in moved:
        root.remove(kids[i])
        kids[i].attrib.pop(_ANDROID + 'layout_below', None)
        empty.append(kids[i])
    if star:
        if not {'rel_top', 'view_barHeight', 'refreshLayout'} <= set(kids):
            return text
        for i in ('rel_empty', 'rel_top', 'view_barHeight'):
            root.remove(kids[i])
        root.insert(list(root).index(kids['refreshLayout']), kids['rel_empty'])
        root.insert(0, kids['rel_top'])
        root.insert(0, kids['view_barHeight'])
    elif 'recyclerView' in kids:
        kids['recyclerView'].set(_ANDROID + 'layout_below', '@id/tv_close_right')
    return _xml_text(root)


# ---- the ring pages' title bar, the ring page's groups, the proposal card's ring picture

def ring_pages(lay, text):
    """The rings' pages. view_mine_ring_title (MineRingTitleView, the title bar of my rings and
    another's rings): the code colours its words white, as over the page's header picture, and they lay white on
    the white page, their row under the status bar: the bar lies on a dark plain colour, its row under its spacer
    (view_space, the status bar's strip that spaceView is), and tv_title, which no code fills, starts empty (it read
    "title"). ring_info_activity: the ring's card (ring_info_content) and its backdrop (ring_root_view, a tap closes
    the page) show no words of their ids. The proposal card (st_layout_*_item_chat_marry): the ring's picture
    (img_marry_icon, MarryMessageAdapter) has a size of its own (it grew with the loaded picture and pushed the card's
    words out of the window). Returns the layout's text."""
    if lay == 'view_mine_ring_title':
        root = _xml_root(text)
        found = {_vid(e): e for e in root.iter() if _vid(e)}
        if not {'tv_title', 'wrap_view_space', 'view_space'} <= set(found):
            return text
        found['tv_title'].attrib.pop(_ANDROID + 'text', None)
        root.tag = 'LinearLayout'
        root.set(_ANDROID + 'orientation', 'vertical')
        root.set(_ANDROID + 'background', '#FF6D4C41')
        _detach(root, found['wrap_view_space'])
        _sized(found['wrap_view_space'], 'match_parent', 'wrap_content')
        _sized(found['view_space'], 'match_parent', '24dp')
        root.insert(0, found['wrap_view_space'])
        return _xml_text(root)
    if lay == 'ring_info_activity':
        root = _xml_root(text)
        for e in root.iter():
            if _vid(e) in ('ring_info_content', 'ring_root_view'):
                for label in [c for c in e if not _vid(c) and c.get(_ANDROID + 'text')]:
                    e.remove(label)
        return _xml_text(root)
    if re.match(r'st_layout_(left|right)_item_chat_marry$', lay):
        root = _xml_root(text)
        for e in root.iter():
            if _vid(e) == 'img_marry_icon':
                _sized(e, '64dp', '64dp')
        return _xml_text(root)
    return text


# ---- pages drawn for a dark backdrop; static words that the code never sets

COUPLE_DARK_STRIPS = {'cp_rank_activity': 'tabLayout', 'activity_mix': 'tablayout', 'cp_rank_fragment': 'cp_rank_layout_tabLayout'}
# id -> words: the matchmaking tabs carry the titles of the tag_list that the first commit's built-in marriage init
# config gives (MyMarriageProposalFragment, MarriageSearchUtil: type index 征婚广场, type my 我的征婚); the memorial
# day's save button the word of its id.
COUPLE_WORDS = {'activity_marriage_proposal': {'marriage_tab_square': '征婚广场', 'marriage_tab_my': '我的征婚'},
                'cp_activity_memorial_day': {'saveButton': '保存'}}


def couple_readable(lay, text):
    """The CP rank's title and tabs (CpRankActivity's tab strip, CpRankFragment's TabSelectLayout) and the mix page's
    tabs (MixActivity) are coloured white and 60-80% white for a dark backdrop that no code or layout gives (the code
    makes the strips themselves transparent): they drew white on the near-white window. Each strip lies in a dark group
    of its own (the mix page's strip 48dp high). The words of COUPLE_WORDS go on views that no code gives a text."""
    if lay not in COUPLE_DARK_STRIPS and lay not in COUPLE_WORDS:
        return text
    root = _xml_root(text)
    for parent in list(root.iter()):
        for i, e in enumerate(list(parent)):
            if _vid(e) == COUPLE_DARK_STRIPS.get(lay):
                group = _el('FrameLayout', 'match_parent', 'wrap_content', background='#FF3B2F4A')
                if lay == 'activity_mix':   # its labels sit at the bottom of their tabs, which then fill a strip of no height
                    e.set(_ANDROID + 'layout_height', '48dp')
                parent.remove(e)
                group.append(e)
                parent.insert(i, group)
    for e in root.iter():
        if _vid(e) in COUPLE_WORDS.get(lay, {}):
            e.set(_ANDROID + 'text', COUPLE_WORDS[lay][_vid(e)])
    return _xml_text(root)


def white_alpha_color(name):
    """A white named with its opacity in percent (common_white_40, common_white_60: TabSelectLayout's "translucent
    white" selected tab and its "60% white" titles) is that white, not an opaque one; None for other names."""
    m = re.search(r'(?:^|_)white_(\d\d)$', name.lower())
    return '#%02XFFFFFF' % round(int(m.group(1)) * 255 / 100) if m else None


# ---- the tab items' titles (CustomTabItemView, CustomArrowTabItemView, TabSelectLayout)

def share_channel_words(lay, text, per_file):
    """The moment's share sheet (narrow rule): where a file of the moments area
    (com/obdario/dynamic) handles a view's tap under `case R.id.X:` whose first line is the comment `// 分享到<words>`
    (BlogShareView: 分享到微信, 分享到qq好友, 分享到微信朋友圈, 分享到qq空间, 分享到新浪微博), the view X shows those words
    in its unnamed text view, or in one put first in it (the channels drew as empty boxes, one reading
    "clash pengyouquan"). Returns the layout's text."""
    words = {}
    for s, lays, _, _, _, _ in per_file:
        if lay in lays and '/com/obdario/dynamic/' in s.path.replace(os.sep, '/'):
            raw = open(s.path, encoding='utf-8', errors='replace').read()
            words.update(re.findall(r'\bcase\s+R\.id\.(\w+)\s*:\s*//[ \t]*分享到(\S+)', raw))
    if not words:
        return text
    root = _xml_root(text)
    for e in [e for e in root.iter() if _vid(e) in words and e.tag != 'TextView']:
        label = next((c for c in e if c.tag == 'TextView' and not _vid(c)), None)
        if label is None:
            label = _el('TextView', 'wrap_content', 'wrap_content')
            e.insert(0, label)
        label.set(_ANDROID + 'text', words[_vid(e)])
    return _xml_text(root)


def blank_footer(lay, text, per_file):
    """A list's blank footer (narrow rule): a layout that a file of the love stories
    (com/rensavio/obdario/history) inflates on its own (`View.inflate(this, R.layout.X, null)`) only to hand it to an
    adapter's addFooterView, looking nothing up in it, holds none of the file's views, whose lookups are its screen's
    (love_item_white_space held the story detail's title bar and comment bar: a second title row and input row under
    the comments). It is a plain space, a row tall. Returns the layout's text."""
    for s, lays, _, _, _, _ in per_file:
        if lay not in lays or '/rensavio/obdario/history/' not in s.path.replace(os.sep, '/'):
            continue
        for m in re.finditer(r'\b(\w+)\s*(?::\s*View\s*)?=\s*View\.inflate\([^;\n]*?R\.layout\.%s\s*,\s*null\s*\)' % re.escape(lay), s.blank):
            if (len(re.findall(r'\b%s\b' % re.escape(m.group(1)), s.blank)) == 2
                    and re.search(r'\.addFooterView\(\s*%s\s*\)' % re.escape(m.group(1)), s.blank)):
                root = _xml_root(text)
                for c in list(root):
                    root.remove(c)
                root.set(_ANDROID + 'minHeight', '48dp')
                # (and the file's lookups are not expected in it)
                EXPECTS[:] = [e for e in EXPECTS if e[0] != lay]
                EXPECT_MORE[:] = [e for e in EXPECT_MORE if e[0] != lay]
                GONE_AT_START.difference_update({g for g in GONE_AT_START if g[0] == lay})
                return _xml_text(root)
    return text


def gift_senders_first(lay, text):
    """The gift detail's senders (GiftDetailActivity's source_recycler) come first in its scroll view's
    column; last, under the page's other views, they began at y 634 of the 640-px window, and the scroll view finishes
    the page on a finger put down to scroll to them. Returns the layout's text."""
    if lay != 'gift_detail_activity':
        return text
    m = re.search(r'\n\n *<androidx.recyclerview.widget.RecyclerView\n *android:id="@\+id/source_recycler"\n(?: *[^\n<>]*\n)*? *[^\n<>]*/>', text)
    first = re.search(r'android:orientation="vertical">\n', text)
    if m is None or first is None or first.end() > m.start():
        return text
    text = text.replace(m.group(0), '', 1)
    return text[:first.end()] + m.group(0)[2:] + '\n' + text[first.end():]


def gift_source_header(lay, text):
    """The gift detail's senders (GiftDetailActivity's source_recycler): the list's header,
    gift_detail_activity_3, which the page inflates by its number only to hand it to sourceAdapter.addHeaderView, looking
    nothing up in it, held a copy of the page's views (the file's lookups), 650 px tall: the senders' rows lay under it,
    never drawn. It holds none of them, a group as tall as nothing. Returns the layout's text."""
    if lay != 'gift_detail_activity_3':
        return text
    root = _xml_root(text)
    for c in list(root):
        root.remove(c)
    root.text = None
    root.set(_ANDROID + 'layout_height', 'wrap_content')
    EXPECTS[:] = [e for e in EXPECTS if e[0] != lay]
    EXPECT_MORE[:] = [e for e in EXPECT_MORE if e[0] != lay]
    GONE_AT_START.difference_update({g for g in GONE_AT_START if g[0] == lay})
    return _xml_text(root)


def delete_mark_face(lay, text, per_file):
    """The publish screen's photo cells (narrow rule): a delete mark (its id names a deletion,
    "del"), an ImageView of a moments adapter's row whose taps the adapter hands on (`helper.addOnClickListener(R.id.X)`)
    and that it only shows or hides, giving it no picture (DynamicMultilImageAdapter's delImageView, shown in delete
    mode), has the placeholder face of a button, so that it shows and can be tapped (it was 0 tall), and starts gone.
    Returns the layout's text."""
    marks = set()
    for s, lays, _, _, _, _ in per_file:
        if lay not in lays or '/com/obdario/dynamic/' not in s.path.replace(os.sep, '/'):
            continue
        for i in [i for i in re.findall(r'\.addOnClickListener\(\s*R\.id\.(\w+)\s*\)', s.blank) if 'del' in i.lower()]:
            v = re.search(r'ImageView\s+(\w+)\s*=\s*\w+\.getView\(\s*R\.id\.%s\s*\)' % re.escape(i), s.blank)
            if v and not re.search(r'\b%s\s*\.\s*setImage|[(,]\s*%s\s*[,)]' % (re.escape(v.group(1)), re.escape(v.group(1))), s.blank):
                marks.add(i)
    if not marks:
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) in marks and e.tag == 'ImageView' and not e.get(_ANDROID + 'src'):
            e.set(_ANDROID + 'src', '@drawable/placeholder_button')
            e.set(_ANDROID + 'layout_width', '48dp')
            e.set(_ANDROID + 'layout_height', '48dp')
            e.set(_ANDROID + 'visibility', 'gone')   # (shown in delete mode only; the add cell, the same layout, never shows it)
    return _xml_text(root)


def tab_item_titles(lay, text):
    """The tab items' titles. tv_title_invisble is an invisible copy of the title that the code gives the title's
    text and style (RensaVioArrowTabLayout syncTextStyle/syncTextWidth) or the title's own layout params (CpRankActivity,
    RankIndexActivity, MixActivity): it starts invisible and lies where its title lies, in the title's group (it was a
    second, visible line under the title). tabLayoutItemRootView (getLayoutTitle, a RelativeLayout that TabSelectLayout
    colours as the selected tab) is the item's root, not a 0-tall view above the title; the title, centred, is as wide
    as its text; the red point sits at its top right; the arrow item's group holds the title with the count label that
    FriendsFragment adds beside it (a row). TabSelectLayout makes its tabs as tall as it is at its first layout: its
    row of tabs (common_tab_select_view's rootView) has a height of its own, or its tabs were 0 tall."""
    if lay == 'common_tab_select_view':
        root = _xml_root(text)
        for e in root.iter():
            if _vid(e) == 'rootView':
                e.set(_ANDROID + 'layout_height', '36dp')
        return _xml_text(root)
    if lay not in ('common_tablayout_item', 'common_tablayout_item_arrow'):
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if root.tag != 'RelativeLayout' or not {'tabLayoutItemRootView', 'tv_title', 'tv_title_invisble', 'iv_red_point'} <= set(found):
        return text
    _detach(root, found['tabLayoutItemRootView'])
    root.set(_ANDROID + 'id', '@+id/tabLayoutItemRootView')
    group = found.get('wrap_tv_title', root)
    for i in ('tv_title', 'tv_title_invisble'):
        e = found[i]
        _detach(root, e)
        _sized(e, 'wrap_content', 'wrap_content')
        if group is root:   # (centred: a title at the parent's bottom made a wrapped item as tall as all it was offered)
            e.set(_ANDROID + 'layout_centerInParent', 'true')
        group.append(e)
    found['tv_title_invisble'].set(_ANDROID + 'visibility', 'invisible')
    point = found['iv_red_point']
    _detach(root, point)
    _sized(point, 'wrap_content', 'wrap_content')
    if 'll_group' in found:
        g = found['ll_group']
        _sized(g, 'wrap_content', 'wrap_content')
        g.set(_ANDROID + 'orientation', 'horizontal')
        g.set(_ANDROID + 'layout_centerHorizontal', 'true')
        _sized(found['wrap_tv_title'], 'wrap_content', 'wrap_content')
        arrow = found['iv_tab_arrow']
        _detach(root, arrow)
        _sized(arrow, 'wrap_content', 'wrap_content')
        arrow.set(_ANDROID + 'layout_below', '@id/ll_group')
        arrow.set(_ANDROID + 'layout_centerHorizontal', 'true')
        root.append(arrow)
    point.set(_ANDROID + 'layout_toEndOf', '@id/' + ('ll_group' if 'll_group' in found else 'tv_title'))
    point.set(_ANDROID + 'layout_alignTop', '@id/' + ('ll_group' if 'll_group' in found else 'tv_title'))
    root.append(point)
    return _xml_text(root)


# ---- the live summary's page, the room's icon buttons' words, the tab items' room

def live_summary_page(lay, text):
    """The summary after a live (LiveEndingActivity) and StartViewPager's third page inflate the one layout number
    2131493054 (start_view_pager_3). On the summary the pager page's leftButton/rightButton showed as "BACK"/"RIGHT",
    and the host's name, which the code colours white, lay on the light page. The summary's views are its page: an
    opaque scrolled column over the pager's two buttons (at the foot, under it); its title first; then the host's
    avatar and name on a dark band whose backdrop is the blurred avatar that the code loads (blurredAvatar), the
    account under it, the stats, and the exit and share buttons last; its texts centred. Returns the layout's text."""
    if lay != 'start_view_pager_3':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    need = {'leftButton', 'rightButton', 'wrap_title', 'title', 'blurred_avatar', 'img_head', 'tv_name'}
    scroll = next((e for e in root if e.tag == 'ScrollView'), None)
    if not need <= set(found) or scroll is None or len(scroll) != 1:
        return text
    column = scroll[0]
    root.tag = 'FrameLayout'
    root.attrib.pop(_ANDROID + 'orientation', None)
    buttons = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal', layout_gravity='bottom')
    for i in ('leftButton', 'rightButton'):
        _detach(root, found[i])
        _sized(found[i], '0dp', 'wrap_content')
        found[i].set(_ANDROID + 'layout_weight', '1')
        buttons.append(found[i])
    root.remove(scroll)
    root.append(buttons)
    root.append(scroll)
    scroll.set(_ANDROID + 'background', '#FFFAFAFA')
    column.set(_ANDROID + 'gravity', 'center_horizontal')
    title = found['title']
    title.set(_ANDROID + 'gravity', 'center')
    title.set(_ANDROID + 'padding', '12dp')
    title.set(_ANDROID + 'textSize', '18sp')
    band = _el('FrameLayout', 'match_parent', 'wrap_content', background='#FF2E2A3A')
    face = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='vertical', gravity='center_horizontal',
               padding='16dp')
    for i in ('wrap_title', 'blurred_avatar', 'img_head', 'tv_name'):
        _detach(root, found[i])
    _sized(found['blurred_avatar'], 'match_parent', 'match_parent')
    found['blurred_avatar'].set(_ANDROID + 'scaleType', 'centerCrop')
    _sized(found['img_head'], '72dp', '72dp')
    _sized(found['tv_name'], 'wrap_content', 'wrap_content')
    found['tv_name'].set(_ANDROID + 'textSize', '18sp')
    found['tv_name'].set(_ANDROID + 'paddingTop', '8dp')
    face.extend([found['img_head'], found['tv_name']])
    band.extend([found['blurred_avatar'], face])
    column.insert(0, band)
    column.insert(0, found['wrap_title'])
    for i in ('username_text', 'btn_exit', 'btn_share'):   # the account under the name; the exit and share last
        if i in found and _detach(root, found[i]) is not None:
            if i == 'username_text':
                column.insert(2, found[i])
            else:
                column.append(found[i])
    for e in column:
        if e.tag == 'TextView':
            e.set(_ANDROID + 'gravity', 'center')
    return _xml_text(root)


def room_icon_words(lay, text):
    """The video room's gift and menu buttons (ContentFragment taps live_content_gift and live_content_menu; it is
    project-written, no first-commit words for them): each keeps its placeholder face and carries its own word, the
    id's last word without the page's prefix `live_content_` that every id of the page has ("gift", "menu"; they read
    "live content gift/menu"). Returns the layout's text."""
    if lay != 'fragment_live_content':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) in ('live_content_gift', 'live_content_menu') and len(e) == 1 and e[0].tag == 'TextView':
            e[0].set(_ANDROID + 'text', _vid(e)[len('live_content_'):])
    return _xml_text(root)


def tab_item_room(lay, text):
    """A tab strip's item (CustomTabItemView's common_tablayout_item). A centred strip (RensaVioTabLayout's initTabs
    with isCenter: MODE_FIXED, GRAVITY_CENTER) fixes every tab at the widest unselected title's width on its first
    layout; the selected title, then bold (updateTabStyle), no longer fit and wrapped (the live hall's 语音房 in two
    lines). The item is at least 64dp wide, room for a bold title of three or four characters. Returns the layout's
    text."""
    if lay != 'common_tablayout_item':
        return text
    root = _xml_root(text)
    if _vid(root) != 'tabLayoutItemRootView':
        return text
    root.set(_ANDROID + 'minWidth', '64dp')
    return _xml_text(root)


def summary_title_words(name, text):
    """The titles of the pages after a live (LiveEndingActivity sets 2131886974 or, private, 2131887170;
    LiveEndedActivity the same pair by name): strings the first commit doesn't hold. They carry the words of the
    first commit's own comment on that page ("直播结束页面", LiveEndedActivity) and, private, the same with 私播 (its
    exit button's "退出私播间" beside the live "退出直播间"), not their names. Returns the string's text."""
    if name in ('live_ending_activity_set_text', 'live_live_ended_title'):
        return '直播结束'
    if name in ('live_ending_activity_set_text_2', 'live_private_ended_title'):
        return '私播结束'
    return text


def moment_details_words(name, text):
    """The moment details (Dynamic_Details_Activity): its title (initView's setText(2131886694)) and its 评论 and 赞
    tab titles once the counts load (getFormatString(2131886691 / 2131886699, the count)) are strings the first
    commit doesn't hold, so they showed their names ("dynamic details activity get format string 0"). They carry the
    first commit's own words: the page's comment (动态详情页) and the tabs' names (initTabs' "评论", "赞", the comments
    beside the two calls); write_values adds the count's %1$s. Returns the string's text."""
    return {'dynamic_details_activity_set_text': '动态详情', 'dynamic_details_activity_get_format_string': '评论',
            'dynamic_details_activity_get_format_string_2': '赞'}.get(name, text)


def ring_store_title(name, text):
    """The ring store's title (RingStoreActivity.initTitleBar sets R.string.TomatoRing, a string the first commit
    doesn't hold): it read its own name, TomatoRing. It carries the first commit's words for that page: the class's
    comment (/** 戒指商城 */, RingStoreActivity) and the title-bar word that opens the store from the ring pages
    (MyRingActivity, OtherRingActivity: setRightName("戒指商城")). Returns the string's text."""
    return '戒指商城' if name == 'TomatoRing' else text


# ---- the room's gift banner

def select_row_name(lay, text, per_file):
    """The love story's partner rows (narrow rule): a row of an adapter of com/obdario/more
    that gives a text the user's remark or nickname and an image the avatar (LoveSelectListAdapter's tv_name,
    iv_icon) and hides the row's click group when the user has no sign sound (`view.setVisibility(View.GONE)`,
    lly_signsound) shows the name and avatar in the row itself, not in that group: they lay in it, so a row of a
    user without a sign sound showed no name (item_face_select_list). Returns the layout's text."""
    moved = []
    for s, lays, _, _, _, _ in per_file:
        if lay not in lays or '/com/obdario/more/' not in s.path.replace(os.sep, '/'):
            continue
        groups = [m.group(2) for m in re.finditer(r'\bView\s+(\w+)\s*=\s*\w+\.getView\(\s*R\.id\.(\w+)\s*\)', s.blank)
                  if re.search(r'\b%s\.setOnClickListener\(' % m.group(1), s.blank)]
        if not groups or not re.search(r'\.setText\([^;]*getNickname\(\)', s.blank):
            continue
        for v, kind in (('ImageView', r'getAvatar\(\)'), ('TextView', r'getNickname\(\)')):
            for m in re.finditer(r'%s\s+(\w+)\s*=\s*\w+\.getView\(\s*R\.id\.(\w+)\s*\)' % v, s.blank):
                if re.search(r'%s[^;]*\b%s\b|\b%s\.setText\([^;]*%s' % (kind, m.group(1), m.group(1), kind), s.blank):
                    moved.append((m.group(2), groups[0]))
    if not moved:
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    for i, (n, group) in enumerate(moved):
        if n in found and group in found and found[n] in list(found[group].iter()):
            _detach(root, found[n])
            if found[n].tag == 'ImageView':
                _sized(found[n], '48dp', '48dp')   # (the avatar's place; it was as big as a picture not yet loaded)
            root.insert(i, found[n])
    EXPECT_MORE[:] = [e for e in EXPECT_MORE if not (e[0] == lay and e[4] == 'inside' and (e[1], e[2]) in moved)]
    return _xml_text(root)


def publish_page(lay, text):
    """The moment's publish page (activity_pd_blog_share_new, Dynamic_PublicActivity): rl_content
    (looked up, never used) and the scroll view shared the page half and half, each view of the page a row of the
    scroll, so the page's content began at y 320 and the photos and 发布 lay below the window. rl_content fills the
    page under its title bar (wrap_tv_cancel: tv_cancel at the left, tv_publish at the right); the scroll fills the rest, its column
    the content container first: the text box (120dp at least), the count, the photos, the video (its play button on
    its cover), the tag row and the place row (its icon, its words, its clear button at the right; 所在位置, the code's
    words for a row without a place); then the voice panel (layout3) holding the recording's views, the share options,
    the drag tip (its close in it) and the rest. Returns the layout's text."""
    if lay != 'activity_pd_blog_share_new':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    box_ids = ('et_content', 'tv_textCount', 'rv_dynamic_images', 'video_layout', 'll_let_start', 'rl_location')
    voice_ids = ('iv_record', 'app_circle_progress_bar', 'tv_timer', 'tv_voiceTip', 'vWave_left', 'vWave_right',
                 'im_statue', 'layout5', 'layout1', 'layout2', 'tv_send')
    need = ('rl_content', 'sv_container', 'wrap_tv_cancel', 'tv_cancel', 'tv_publish', 'll_content_container', 'layout3',
            'iv_location_icon', 'tv_location', 'v_location_clear', 'iv_play_btn', 'll_DragTip', 'ivTipClose') + box_ids + voice_ids
    if not all(n in found for n in need) or root.tag != 'LinearLayout' or len(found['sv_container']) != 1:
        return text
    content, scroll, bar = found['rl_content'], found['sv_container'], found['wrap_tv_cancel']
    column = scroll[0]
    # the title bar: cancel at the left, publish at the right
    for n, side in (('tv_cancel', 'layout_alignParentLeft'), ('tv_publish', 'layout_alignParentRight')):
        e = found[n]
        _detach(root, e)
        _sized(e, 'wrap_content', 'match_parent')
        e.set(_ANDROID + side, 'true')
        e.set(_ANDROID + 'gravity', 'center')
        e.set(_ANDROID + 'minWidth', '48dp')
        e.set(_ANDROID + 'paddingLeft', '16dp')
        e.set(_ANDROID + 'paddingRight', '16dp')
        bar.append(e)
    _detach(root, bar)
    _sized(bar, 'match_parent', '48dp')
    content.append(bar)
    _detach(root, scroll)
    _sized(scroll, 'match_parent', 'match_parent')
    scroll.set(_ANDROID + 'layout_below', '@id/wrap_tv_cancel')
    content.append(scroll)
    # the content: the text box, the photos and the rows under it
    box = found['ll_content_container']
    _detach(root, box)
    box.set(_ANDROID + 'orientation', 'vertical')
    for n in box_ids:
        _detach(root, found[n])
        box.append(found[n])
    found['et_content'].set(_ANDROID + 'minHeight', '120dp')
    found['et_content'].set(_ANDROID + 'gravity', 'top')
    column.insert(0, box)
    play = found['iv_play_btn']
    _detach(root, play)
    play.set(_ANDROID + 'layout_centerInParent', 'true')
    found['video_layout'].append(play)
    place = found['rl_location']
    for n in ('iv_location_icon', 'tv_location', 'v_location_clear'):
        _detach(root, found[n])
        found[n].attrib.pop(_ANDROID + 'layout_below', None)
        place.append(found[n])
    _sized(found['iv_location_icon'], '24dp', '24dp')
    _sized(found['v_location_clear'], '48dp', '48dp')
    found['iv_location_icon'].set(_ANDROID + 'layout_marginLeft', '16dp')
    for n, side in (('iv_location_icon', 'layout_alignParentLeft'), ('v_location_clear', 'layout_alignParentRight')):
        found[n].set(_ANDROID + side, 'true')
        found[n].set(_ANDROID + 'layout_centerVertical', 'true')
    words = found['tv_location']
    words.set(_ANDROID + 'layout_toRightOf', '@id/iv_location_icon')
    words.set(_ANDROID + 'layout_toLeftOf', '@id/v_location_clear')
    words.set(_ANDROID + 'layout_centerVertical', 'true')
    words.set(_ANDROID + 'layout_marginLeft', '8dp')
    words.set(_ANDROID + 'text', '所在位置')
    # the voice panel holds the recording's views, in a column
    voice = found['layout3']
    held = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='vertical')
    for n in voice_ids:
        _detach(root, found[n])
        held.append(found[n])
    voice.append(held)
    close = found['ivTipClose']
    _detach(root, close)
    found['ll_DragTip'].append(close)
    _detach(root, voice)
    column.insert(1, voice)
    EXPECT_MORE[:] = [e for e in EXPECT_MORE if not (e[0] == lay and e[4] == 'inside' and e[1] in ('tv_cancel', 'tv_publish'))]
    return _xml_text(root)


def story_title_bar(lay, text):
    """The love story detail's title bar (narrow rule). TitleViewLoveStory's own layout
    (love_view_title_love_story): back (iv_left) at the left, share (iv_right, which the code pads 59dp to its left)
    at the right, and between them its click group ll_title, which holds the author's avatar and nickname (tv_title,
    setUserInfo) or both avatars (setAvatars); the group was empty, below a row of the four icons, carrying its word
    "title". The detail (love_activity_love_history_detail): the share guide's lottie (iv_right_lottie, which the
    code shows in iv_right's place while it hides iv_right) lies in its click group rl_right_lottie at the bar's
    right, the group as wide as the lottie shown; the group lay under the story as a strip carrying "right lottie".
    Returns the layout's text."""
    if lay not in ('love_view_title_love_story', 'love_activity_love_history_detail'):
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    rel = ('layout_toRightOf', 'layout_alignTop', 'layout_below')
    if lay == 'love_view_title_love_story':
        group = found.get('ll_title')
        if group is None or not all(i in found for i in ('iv_left', 'iv_right', 'ivLoveStoryAvatar', 'ivLoveStoryAvatarTo', 'tv_title')):
            return text
        for k in list(group):
            group.remove(k)   # (its word)
        for i in ('iv_left', 'iv_right', 'll_title'):
            for a in rel:
                found[i].attrib.pop(_ANDROID + a, None)
        found['iv_left'].set(_ANDROID + 'layout_alignParentLeft', 'true')
        found['iv_right'].set(_ANDROID + 'layout_alignParentRight', 'true')
        found['iv_right'].set(_ANDROID + 'layout_width', 'wrap_content')
        group.set(_ANDROID + 'layout_toRightOf', '@id/iv_left')
        group.set(_ANDROID + 'layout_toLeftOf', '@id/iv_right')
        group.set(_ANDROID + 'gravity', 'center')
        for i in ('ivLoveStoryAvatar', 'ivLoveStoryAvatarTo', 'tv_title'):
            _detach(root, found[i])
            for a in rel:
                found[i].attrib.pop(_ANDROID + a, None)
            group.append(found[i])
        found['tv_title'].set(_ANDROID + 'layout_width', 'wrap_content')
        return _xml_text(root)
    group, lottie = found.get('rl_right_lottie'), found.get('iv_right_lottie')
    if group is None or lottie is None or 'titleBar' not in found:
        return text
    for k in list(group):
        group.remove(k)   # (its word)
    for e in root.iter():
        if e.get(_ANDROID + 'layout_below') == '@id/iv_right_lottie':
            e.set(_ANDROID + 'layout_below', lottie.get(_ANDROID + 'layout_below'))
    _detach(root, lottie)
    lottie.attrib.pop(_ANDROID + 'layout_below', None)
    lottie.set(_ANDROID + 'layout_centerVertical', 'true')
    group.append(lottie)
    group.attrib.pop(_ANDROID + 'layout_below', None)
    for a, v in (('layout_width', 'wrap_content'), ('layout_height', 'wrap_content'), ('layout_alignParentRight', 'true'),
                 ('layout_alignTop', '@id/titleBar'), ('layout_alignBottom', '@id/titleBar')):
        group.set(_ANDROID + a, v)
    WORDED_GROUPS.discard((lay, 'rl_right_lottie'))   # (sized by the lottie it holds, 0 wide while that is gone)
    return _xml_text(root)


# ---- the PK panel's host rows

def pk_invite_row(lay, text):
    """The host's PK panel's host row (live_pk_invite_item_layout, PkInitiateListAdapter's item type 1; narrow
    rule): the adapter gives the row the host's avatar, name and star icon (user_avatar_iv,
    user_name_tv, xingguang_iv) and the invite button (invite_tv: 邀请, its countdown, 已邀请); type_name_tv is the group
    row's. Stacked in a column, each row stood three lines tall, its 邀请 above the name it invites (read as the row
    above's), and the panel's list (LivePkParentFragment makes the panel two thirds of the screen) cut the second
    host's row at its foot. The row holds them side by side, the avatar 40dp, the name taking the room, the invite
    button at the row's end. Returns the layout's text."""
    if lay != 'live_pk_invite_item_layout':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root if _vid(e)}
    if not {'user_avatar_iv', 'user_name_tv', 'invite_tv'} <= set(found) or root.tag != 'LinearLayout':
        return text
    root.set(_ANDROID + 'orientation', 'horizontal')
    root.set(_ANDROID + 'gravity', 'center_vertical')
    root.set(_ANDROID + 'minHeight', '48dp')
    for e in list(root):
        _sized(e, 'wrap_content', 'wrap_content')
        if _vid(e) != 'invite_tv':
            continue
        root.remove(e)
        e.set(_ANDROID + 'padding', '8dp')
        root.append(e)
    _sized(found['user_avatar_iv'], '40dp', '40dp')
    _sized(found['user_name_tv'], '0dp', 'wrap_content')
    found['user_name_tv'].set(_ANDROID + 'layout_weight', '1')
    return _xml_text(root)


def room_chat_input(lay, text):
    """The video room's chat input (fragment_live_content; ContentFragment, project-written, sends the line typed in
    live_content_input as the room's text on live_content_say, and the user card's @TA puts the user's name in it):
    the input and its send button begin the page's bottom bar (the row of the gift and menu buttons), the input as
    wide as the bar leaves, 48dp tall, white on the room, its hint its id's own word (input); the button (a click group holding its label) carries the word 发送 on its placeholder face.
    They lay in the page's scroll view under the room, 0 tall. Returns the layout's text."""
    if lay != 'fragment_live_content':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    foot = next((p for p in root.iter() if any(_vid(c) == 'live_content_gift' for c in p)), None)
    if foot is None or not {'live_content_input', 'live_content_say'} <= set(found):
        return text
    field, send = found['live_content_input'], found['live_content_say']
    for e in (field, send):
        _detach(root, e)
    _sized(field, '0dp', '48dp')
    field.set(_ANDROID + 'layout_weight', '1')
    field.set(_ANDROID + 'textColor', '#FFFFFFFF')
    field.set(_ANDROID + 'maxLines', '1')
    field.set(_ANDROID + 'hint', 'input')   # (its id's own word, as the bar's gift and menu: it read "live content input")
    _sized(send, 'wrap_content', '48dp')
    for k, v in (('gravity', 'center'), ('minWidth', '48dp'), ('paddingHorizontal', '6dp'), ('layout_marginStart', '8dp'),
                 ('background', '@drawable/placeholder_button')):
        send.set(_ANDROID + k, v)
    for label in (send if len(send) else [send]):   # (a click group holding its word, as the bar's gift and menu)
        label.set(_ANDROID + 'text', '发送')
        label.set(_ANDROID + 'textColor', '#FFFFFFFF')
    foot.insert(0, send)
    foot.insert(0, field)
    return _xml_text(root)


def splash_board(lay, text):
    """The CP splash's edit page (layout_cp_unfold_screen_edit, CpUnfoldScreenEditActivity): the board (boardLayout)
    is the splash as it will show, 360:780; the code takes the board's height to scale the template's places (its
    width, the words' size 17 and 14 times height/780) and sets the template picture (iv_template), the photo
    (cp_bg, ZoomImageView), the picture template's preview (iv_pic_preview), the words (tv_content) and the
    signature (mTvContentName) by margins from the board's corner (RelativeLayout params). The board held none of
    them at wrap_content, 0 tall: the words were 0 in size and could not be tapped. Here the board is 360dp tall and
    holds them, the pictures at its size; the photo button (replaceButon, beside the board) reads 上传照片 until the
    code writes 替换照片. Returns the layout's text."""
    if lay != 'layout_cp_unfold_screen_edit':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    board = found.get('boardLayout')
    if board is None or any(n not in found for n in ('iv_template', 'cp_bg', 'iv_pic_preview', 'tv_content', 'mTvContentName')):
        return text
    board.set(_ANDROID + 'layout_height', '360dp')
    for n in ('iv_template', 'cp_bg', 'iv_pic_preview', 'tv_content', 'mTvContentName'):
        e = found[n]
        for other in root.iter():
            for k in ('layout_below', 'layout_toRightOf', 'layout_alignTop'):
                if other.get(_ANDROID + k) == '@id/' + n:   # (the view took the moved one's place)
                    other.attrib.pop(_ANDROID + k)
                    at = e.get(_ANDROID + k) or (e.get(_ANDROID + 'layout_alignTop') if k == 'layout_below' else None)
                    if at:
                        other.set(_ANDROID + k, at)
        _detach(root, e)
        for k in ('layout_below', 'layout_toRightOf', 'layout_alignTop'):
            e.attrib.pop(_ANDROID + k, None)
        if e.tag != 'TextView':
            _sized(e, 'match_parent', 'match_parent')
        board.append(e)
    found['replaceButon'].set(_ANDROID + 'text', '上传照片')
    return _xml_text(root)


# ---- the private live viewer's page, the go-live share boxes, the car detail, the hall's icons

SHARE_CHANNEL_WORDS = {'shareToQQ': 'qq好友', 'shareToQq': 'qq好友', 'shareToQzone': 'qq空间', 'shareToQzone2': 'qq空间',
                       'shareToWechatFriend': '微信', 'shareWebpageToFriend': '微信',
                       'shareToWechatCircle': '微信朋友圈', 'shareWebpage': '微信朋友圈'}


def share_check_words(lay, text, per_file):
    """The go-live forms' share boxes (LiveAnchorActivity's qq_check, qzone_check, wechat_check, wechat_friend_check;
    PrivateLiveAnchorActivity's cb_share_qq, cb_share_qzone, cb_share_weixin, cb_share_friend): the start button's
    `if (box.isChecked()) { .. ShareUtils.shareToX(..) }` branch shares to one channel, and the box carries that
    channel's words as the moments share sheet's first-commit comments name it (BlogShareView: 分享到qq好友, 分享到qq空间,
    分享到微信, 分享到微信朋友圈; see share_channel_words), not the words of its id ("qq check", "share weixin"). The
    live start form's beauty entry, handled under `case N: // 美颜入口`, carries 美颜 ("live beauty"). Returns the
    layout's text."""
    words = {}
    for s, lays, _, _, _, _ in per_file:
        if lay not in lays or not re.search(r'/(?:live/activity/LiveAnchorActivity|privatelive/activity/PrivateLiveAnchorActivity)\.java$',
                                            s.path.replace(os.sep, '/')):
            continue
        def id_at(a, b):   # the id (by name, or by its number) that the code names between a and b
            return next((n for t, n, p in s.refs if t == 'id' and a <= p < b), None)
        fields = {}
        for m in re.finditer(r'\b(\w+)\s*=\s*(?:\(\s*CheckBox\s*\)\s*)?findViewById\(\s*[\w.]+\s*\)', s.blank):
            fields[m.group(1)] = id_at(m.start(), m.end())
        for m in re.finditer(r'\b(\w+)\.isChecked\(\)\s*\)\s*\{[^}]*?ShareUtils\.(\w+)\(', s.blank):
            if m.group(2) in SHARE_CHANNEL_WORDS and fields.get(m.group(1)):
                words[fields[m.group(1)]] = SHARE_CHANNEL_WORDS[m.group(2)]
        raw = open(s.path, encoding='utf-8', errors='replace').read()
        if len(raw) == len(s.blank):
            for m in re.finditer(r'\bcase\s+(\w+)\s*:\s*//[ \t]*([\u4e00-\u9fff]+)入口', raw):
                if id_at(m.start(1), m.end(1)):
                    words[id_at(m.start(1), m.end(1))] = m.group(2)
    if not words:
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) not in words:
            continue
        if e.tag == 'CheckBox':
            e.set(_ANDROID + 'text', words[_vid(e)])
        else:
            label = next((c for c in e if c.tag == 'TextView' and not _vid(c)), None)
            if label is not None:
                label.set(_ANDROID + 'text', words[_vid(e)])
    return _xml_text(root)


def private_viewer_page(lay, text, per_file):
    """The private live room as its viewer sees it (PrivateLiveAnchorActivity's pager over its start page, the page
    PrivateContentFragment's fragment_content_chat_private, transparent): the viewer read a column of id words. What the
    code does with each view:
    - the start page's back (its tap finishes the start) and no-share choice (it unchecks the share boxes) are the host's
      start form: they sit in its group waiting_layout, which the room hides (start_form), not under the viewer's page;
    - the page's card container user_info_container, which the code shows where it adds a user's card and hides where it
      removes it, and the auto-follow bar auto_follow_layout, which only its entrance animation shows, start gone;
    - the page's groups and button that the code only taps and writes no word into (btn_text, the input; follow_layout,
      follow_text; button_send, the gift's send) are icons: the placeholder face, no word ("bottom input", "follow", "send");
    - the message list's header (f_privatelive_chat_list_header) shows the room's rule tip that the page writes into
      its join_tip as it hands the header to the list (it started gone, as the page's own join_tip, which only its
      join messages show);
    - the activity board of the page's LiveAsViewContainer (fragment_room_start_ad): its two user groups, which the code
      tags with the users' ids, hold the names and numbers it writes for them (not the word "user"), in the two-user
      board rl_bg, which the code shows for that kind of activity only and which starts gone.
    Returns the layout's text."""
    if lay == 'f_privatelive_chat_list_header':
        root = _xml_root(text)
        for e in root.iter():
            if _vid(e) == 'join_tip':
                e.attrib.pop(_ANDROID + 'visibility', None)
                GONE_AT_START.discard((lay, 'join_tip'))
        return _xml_text(root)
    if lay == 'fragment_room_start_ad':
        root = _xml_root(text)
        found = {_vid(e): e for e in root.iter() if _vid(e)}
        if not {'rl_bg', 'll_user1', 'll_user2', 'tv_user1_name', 'tv_user1_num', 'tv_user2_name', 'tv_user2_num'} <= set(found):
            return text
        board = found['rl_bg']
        column = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='vertical')
        for n in ('1', '2'):
            group = found['ll_user' + n]
            _detach(root, group)
            group[:] = []
            group.set(_ANDROID + 'orientation', 'horizontal')
            for i in ('tv_user%s_name' % n, 'tv_user%s_num' % n):
                _detach(root, found[i])
                _sized(found[i], 'wrap_content', 'wrap_content')
                found[i].set(_ANDROID + 'paddingEnd', '8dp')
                group.append(found[i])
            column.append(group)
        board.append(column)
        board.set(_ANDROID + 'visibility', 'gone')
        return _xml_text(root)
    if lay == 'activity_private_live_anchor':
        root = _xml_root(text)
        found = {_vid(e): e for e in root.iter() if _vid(e)}
        if not {'back', 'cb_share_none', 'waiting_layout'} <= set(found) or found['waiting_layout'].tag != 'RelativeLayout':
            return text
        form = found['waiting_layout']
        for i in ('back', 'cb_share_none'):
            e = found[i]
            parent = _detach(root, e)
            below = e.get(_ANDROID + 'layout_below')
            for o in parent.iter():   # (what was laid below it is laid below what it was below)
                if o.get(_ANDROID + 'layout_below') == '@id/' + i:
                    if below:
                        o.set(_ANDROID + 'layout_below', below)
                    else:
                        del o.attrib[_ANDROID + 'layout_below']
            e.attrib.pop(_ANDROID + 'layout_below', None)
        last = _vid(form[-1]) if len(form) else None
        for i in ('cb_share_none', 'back'):   # after the share boxes, then the form's back at its foot
            if last:
                found[i].set(_ANDROID + 'layout_below', '@id/' + last)
            form.append(found[i])
            last = i
        return _xml_text(root)
    if lay != 'fragment_content_chat_private':
        return text
    root = _xml_root(text)
    for e in root.iter():
        i = _vid(e)
        if i in ('user_info_container', 'auto_follow_layout'):
            e.set(_ANDROID + 'visibility', 'gone')
        if i == 'user_info_container':
            e[:] = []
        if i in ('btn_text', 'follow_layout'):
            e[:] = []
            e.set(_ANDROID + 'background', '@drawable/placeholder_button')
            _sized(e, '48dp', '48dp')
        if i in ('follow_text', 'button_send'):
            e.attrib.pop(_ANDROID + 'text', None)
            e.set(_ANDROID + 'background', '@drawable/placeholder_button')
            e.set(_ANDROID + 'layout_width', '48dp')
            e.set(_ANDROID + 'layout_height', '48dp')
    return _xml_text(root)


_TITLE_BACKDROPS = None  # the drawables the car screens set as their title bar's backdrop under a white title


def title_backdrop_picture(name):
    """Whether a placeholder picture is the title bar's backdrop of a car screen (CarStoreActivity's bg_tab_1,
    CarDetailActivity's common_nav_back_cyan: `getRel_commontitleView().setBackgroundResource(R.drawable.X)` in a file of
    com/obdario/live/car that colours its title white): it is dark, so the white title and back arrow read on it (as a
    background, it was near white)."""
    global _TITLE_BACKDROPS
    if _TITLE_BACKDROPS is None:
        _TITLE_BACKDROPS = set()
        for src in SOURCES_BY_CLASS.values():
            if '/com/obdario/live/car/' in src.path.replace(os.sep, '/') and re.search(
                    r'getTv_title\(\)\.setTextColor\([^;]*R\.color\.white\b', src.blank):
                _TITLE_BACKDROPS.update(re.findall(r'getRel_commontitleView\(\)\.setBackgroundResource\(\s*R\.drawable\.(\w+)\s*\)', src.blank))
    return name in _TITLE_BACKDROPS


def title_bar_backdrop(lay, text):
    """CommonTitleView's own layout (common_title_view_2): its rel_commontitleView, the field the class comments as
    "所有控件容器" (the container of all its views), holds the bar's row, so the background that screens give it through
    getRel_commontitleView() is the bar's (it was a 0x0 group in the row: the car detail's white title on the white
    page), and the views that screens add to it (ALIGN_PARENT_RIGHT, CENTER_VERTICAL) lie over the bar's end.
    Returns the layout's text."""
    if lay != 'common_title_view_2':
        return text
    root = _xml_root(text)
    rel = next((e for e in root.iter() if _vid(e) == 'rel_commontitleView'), None)
    row = next((e for e in root if e.tag == 'LinearLayout'), None)
    if rel is None or row is None or len(root) != 1 or len(rel):
        return text
    _detach(root, rel)
    _sized(rel, 'match_parent', 'wrap_content')
    root.remove(row)
    rel.append(row)
    root.append(rel)
    return _xml_text(root)


def car_detail_views(lay, text, per_file):
    """The car detail (CarDetailActivity's activity_car_detail): rl_gift_gifts, the group that shows the user's own car
    (the code shows it only where it loads that car's picture into iv_my_car, a branch nothing calls, and hides it on its
    tap), holds that picture and starts gone (it read "gift gifts"); tv_buy, one of the two buttons the first commit
    comments as `//赠送，购买按钮` (give, buy) and the one the code gives no word, carries 购买 ("buy"). Returns the
    layout's text."""
    if lay != 'activity_car_detail':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if not {'rl_gift_gifts', 'iv_my_car', 'tv_buy'} <= set(found):
        return text
    group = found['rl_gift_gifts']
    group[:] = []
    _detach(root, found['iv_my_car'])
    group.append(found['iv_my_car'])
    group.set(_ANDROID + 'layout_height', 'wrap_content')
    group.set(_ANDROID + 'visibility', 'gone')
    found['tv_buy'].set(_ANDROID + 'text', '购买')
    return _xml_text(root)


def hall_entry_icons(lay, text):
    """The live hall's create and rule entries (MainLiveActivity's create_container, rule_container): the code gives
    each its picture (iv_create: the tab's create icon, the server's create_icon; iv_rule) and shows or hides the
    entry by tab; they are icons and carry no word (the hall read "create" over the 语音房 tab's list). Returns the
    layout's text."""
    if lay != 'main_live_activity':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) in ('create_container', 'rule_container'):
            for c in [c for c in e if c.tag == 'TextView' and not _vid(c)]:
                e.remove(c)
    return _xml_text(root)


def fate_tip_in_retry(lay, text):
    """The fate cards' tip (fragment_new_yinyuan's ll_tips: tv_tips, the server's no-match words or "亲，没能找到您要的人呢…",
    over tv_btn_tips, 设置搜索条件, which opens the search) is read where no card is left: YinYuanFragment then hides
    the card panel and shows ll_retry (showCardPanelEmpty, after a search that matches nobody or the last card
    swiped). The tip lay in the panel, behind its cards (card_page_views), and was hidden with it: it goes into
    ll_retry, under its words, which is as high as what it holds. Returns the layout's text."""
    if lay != 'fragment_new_yinyuan':
        return text
    tips = re.search(r'\n( *)<FrameLayout\n\s*android:id="@\+id/ll_tips".*?\n\1</FrameLayout>\n', text, re.S)
    retry = re.search(r'( *)<LinearLayout(\n\s*android:id="@\+id/ll_retry"[^>]*?)>(.*?)\n\1</LinearLayout>', text, re.S)
    if not tips or not retry or 'image_slide_panel' not in text[:tips.start()] or 'android:layout_height="48dp"' not in retry.group(2):
        return text
    ind = retry.group(1) + '    '
    moved = re.sub(r'\n' + tips.group(1), '\n' + ind, tips.group(0)).rstrip('\n')
    head = retry.group(2).replace('android:layout_height="48dp"', 'android:layout_height="wrap_content"')
    text = text.replace(retry.group(0), retry.group(1) + '<LinearLayout' + head + '\n' + ind + 'android:orientation="vertical">'
                        + retry.group(3) + moved + '\n' + retry.group(1) + '</LinearLayout>', 1)
    text = text.replace(tips.group(0), '\n', 1)
    # (its group in the panel, now empty)
    text = re.sub(r'\n\n( *)<LinearLayout\n[^<>]*>\s*</LinearLayout>\n', '\n', text, count=1)
    EXPECT_MORE[:] = [(l, i, 'll_retry' if (l, i, w, c) == (lay, 'll_tips', 'image_slide_panel', 'inside') else w, s, c)
                      for l, i, w, s, c in EXPECT_MORE]
    return text


# ---- words of ids on the couple and marriage pages

# layout -> ids whose text the code writes through another class's method (FitDegreeActivity.setCharacterText hands the
# character to FaceHelper.showFaceSpans; LoveHomeActivity's StoryTextFitter writes the story) or that the code
# only clicks to swallow taps (CpRingBoxFragment's box_ring_title): they carry no word of their id
COUPLE_UNWORDED = {'fit_degree_activity_main': ('my_result_character', 'user_result_character'),
                   'activity_capture_mask': ('my_result_character', 'user_result_character'),
                   'activity_love_home': ('tv_story',), 'cp_ring_box_fragment_2': ('box_ring_title',)}
# layout -> ids that the code only ever hides (MyRingActivity's wearStatusText, OtherRingActivity's hintView)
COUPLE_ONLY_HIDDEN = {'activity_my_ring': ('tv_tips',), 'ring_mine_ring_activity': ('tv_hint',)}
# the love home's bars and the pair's header, from the top (LoveHomeActivity: the status bar's strip, the toolbar)
LOVE_HOME_TOP = ('viewStatusBar', 'toolbarLayout', 'iv_self', 'selfNameView', 'iv_friend', 'friendNameView', 'watchDaysView',
                 'loveIndexLabel', 'loveIndexView', 'blessIndexLabel', 'blessIndexView', 'bottomButtonView')
LOVE_HOME_STORY = ('iv_story_title_icon', 'tv_story_title', 'iv_story', 'tv_story_bottom_title', 'tv_story')


def _lift(root, e):
    """Takes e out of its RelativeLayout's chain: the view laid below e is laid where e was. Returns e's parent."""
    below = e.get(_ANDROID + 'layout_below')
    for other in root.iter():
        if other.get(_ANDROID + 'layout_below') == '@id/' + _vid(e):
            if below:
                other.set(_ANDROID + 'layout_below', below)
            else:
                other.attrib.pop(_ANDROID + 'layout_below')
    e.attrib.pop(_ANDROID + 'layout_below', None)
    return _detach(root, e)


def couple_id_words(lay, text):
    """Words of ids on the couple and marriage pages. COUPLE_UNWORDED: views whose content the
    code writes through another class (the compatibility's characters, the love home's story) or a title group that
    the code only clicks to swallow taps (the ring box's box_ring_title, which stood over the rings) start empty;
    COUPLE_ONLY_HIDDEN: views the code only hides start gone and empty ("tips", "hint" over my rings and another's).
    activity_love_home: the status bar's strip and the toolbar (back, title, right, in one row: the code fades the
    toolbar as the page scrolls) lie at the page's top, the pair's header under them (the page read from its foot up,
    恩爱小屋 near the bottom); the story's views lie in its section (container_story, which the code hides without a
    story). cp_daily_activity: the tips (tipsView, hidden for good by its 知道了, headerButtonText) hold the hint and
    that button (the tap hid only a word "tips"). act_three_stone_submit: each name's input panel (shown one at a time
    on its name's tap, hidden by hideInputPanels) holds its field and buttons (btn_cancel with the left name's field,
    btn_cancel2 and btn_confirm_submit2 with the right's) and starts gone; the knife list's scroll arrows and the back
    (ll_knife_left/right, submit_back) are icons, and the input mask carries no word. marry_user_view_layout
    (MarryLiveAnchorView, a wedding seat): the anchor card (anchor_view, shown in video mode) holds the avatar and its
    frame, the video, the mic icon, the label badge and the name; the live layout (rl_live, shown in avatar mode, when
    both seats' video is closed: updateAvatarMode) holds their twins (the blurred avatar, the label, the nickname, the
    mic button, the voice) and starts gone: 新郎/新娘 and the names were drawn twice, "anchor" over the seat.
    layout_cp_unfold_screen_compose (the splash CpUnfoldScreenEditActivity.composeAndSubmit draws, 1080 wide, up to
    2340 high, and uploads): the template (iv_right_bg) fills it behind, the photo (cp_bg_top) fills the box its
    margins leave, the words and the signature sit at their margins from its corner; the template was stacked below the
    photo, the white words below it on white: the splash the details page shows drew blank."""
    if lay not in COUPLE_UNWORDED and lay not in COUPLE_ONLY_HIDDEN and lay not in (
            'activity_love_home', 'cp_daily_activity', 'act_three_stone_submit', 'marry_user_view_layout',
            'layout_cp_unfold_screen_compose'):
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    for i in COUPLE_UNWORDED.get(lay, ()) + COUPLE_ONLY_HIDDEN.get(lay, ()):
        if i in found:
            found[i].attrib.pop(_ANDROID + 'text', None)
            for label in [c for c in found[i] if c.tag == 'TextView' and not _vid(c)]:
                found[i].remove(label)
            if i in COUPLE_ONLY_HIDDEN.get(lay, ()):
                found[i].set(_ANDROID + 'visibility', 'gone')
    if lay == 'activity_love_home' and set(LOVE_HOME_TOP + LOVE_HOME_STORY + ('iv_left', 'tv_title', 'iv_right', 'container_story')) <= set(found):
        for i in ('iv_left', 'tv_title', 'iv_right'):
            _lift(root, found[i])
            found['toolbarLayout'].append(found[i])
        _sized(found['iv_left'], '48dp', '48dp')
        found['iv_left'].set(_ANDROID + 'layout_alignParentLeft', 'true')
        _sized(found['tv_title'], 'wrap_content', 'wrap_content')
        found['tv_title'].set(_ANDROID + 'layout_centerInParent', 'true')
        _sized(found['iv_right'], '48dp', '48dp')
        found['iv_right'].set(_ANDROID + 'layout_alignParentRight', 'true')
        story = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='vertical')
        for i in LOVE_HOME_STORY:
            _lift(root, found[i])
            story.append(found[i])
        found['container_story'].append(story)
        page = None
        for i in LOVE_HOME_TOP:
            page = _lift(root, found[i])
        first = next(e for e in page if not e.get(_ANDROID + 'layout_below') and _vid(e) != 'layout_fragment')
        for n, i in enumerate(LOVE_HOME_TOP):
            page.insert(n, found[i])
            if n:
                found[i].set(_ANDROID + 'layout_below', '@id/' + LOVE_HOME_TOP[n - 1])
        first.set(_ANDROID + 'layout_below', '@id/' + LOVE_HOME_TOP[-1])
    if lay == 'cp_daily_activity' and {'tips', 'headerHintText', 'headerButtonText'} <= set(found):
        tips = found['tips']
        tips.tag = 'LinearLayout'
        tips.attrib.pop(_ANDROID + 'text', None)
        tips.set(_ANDROID + 'orientation', 'vertical')
        for i in ('headerHintText', 'headerButtonText'):
            _lift(root, found[i])
            tips.append(found[i])
    if lay == 'act_three_stone_submit' and {'ll_left_name_input_container', 'll_right_name_input_container', 'fl_input_mask'} <= set(found):
        for panel, views in (('ll_left_name_input_container', ('tv_edit_left_name', 'btn_cancel')),
                             ('ll_right_name_input_container', ('et_edit_right_name', 'btn_cancel2', 'btn_confirm_submit2'))):
            e = found[panel]
            e.tag = 'LinearLayout'
            e.set(_ANDROID + 'layout_height', 'wrap_content')
            e.set(_ANDROID + 'orientation', 'vertical')
            e.set(_ANDROID + 'visibility', 'gone')
            for i in views:
                _lift(root, found[i])
                e.append(found[i])
        for i in ('fl_input_mask', 'll_knife_left', 'll_knife_right', 'submit_back'):
            for label in [c for c in found[i] if c.tag == 'TextView' and not _vid(c)]:
                found[i].remove(label)
            if i != 'fl_input_mask':
                found[i].set(_ANDROID + 'layout_width', '48dp')
                found[i].set(_ANDROID + 'background', '@drawable/placeholder_button')
    if lay == 'marry_user_view_layout' and {'anchor_view', 'rl_live', 'rl_avatar', 'textureView', 'iv_mic'} <= set(found):
        card = found['anchor_view']
        for label in [c for c in card if c.tag == 'TextView' and not _vid(c)]:
            card.remove(label)
        card.set(_ANDROID + 'layout_height', 'wrap_content')
        card.set(_ANDROID + 'orientation', 'vertical')
        for i in ('rl_avatar', 'textureView', 'iv_mic', 'tv_data_label', 'tv_name'):
            _lift(root, found[i])
            card.append(found[i])
        EXPECT_MORE[:] = [e for e in EXPECT_MORE if not (e[0] == lay and e[4] == 'inside' and e[1] in ('tv_data_label', 'tv_name'))]
        live = found['rl_live']
        live.set(_ANDROID + 'visibility', 'gone')
        for i in ('iv_player_mic',):
            _detach(root, found[i])
            found[i].set(_ANDROID + 'layout_below', '@id/tv_nickname')
            live.append(found[i])
        for row in [e for e in root if e.tag == 'LinearLayout' and not _vid(e) and len(e) == 0]:
            root.remove(row)
    if lay == 'layout_cp_unfold_screen_compose' and {'iv_right_bg', 'cp_bg_top', 'tv_content', 'mTvContentName'} <= set(found):
        for n, i in enumerate(('iv_right_bg', 'cp_bg_top', 'tv_content', 'mTvContentName')):
            _detach(root, found[i])
            found[i].attrib.pop(_ANDROID + 'layout_below', None)
            root.insert(n, found[i])
        for i in ('iv_right_bg', 'cp_bg_top'):
            _sized(found[i], 'match_parent', 'match_parent')
            found[i].set(_ANDROID + 'scaleType', 'fitXY' if i == 'iv_right_bg' else 'centerCrop')
    return _xml_text(root)


# ---- words of ids on the social and moments screens

def _below_unlinked(root, e):
    """Takes view e out of its RelativeLayout chain: what was laid below it is laid below what it was below."""
    parent = _detach(root, e)
    below = e.get(_ANDROID + 'layout_below')
    for o in (parent if parent is not None else ()):
        if o.get(_ANDROID + 'layout_below') == '@id/' + _vid(e):
            if below:
                o.set(_ANDROID + 'layout_below', below)
            else:
                del o.attrib[_ANDROID + 'layout_below']
    e.attrib.pop(_ANDROID + 'layout_below', None)
    return parent


def main_tab_entries(lay, text):
    """The main screen's top (MainTabActivity's main_tab_activity_2, above every tab's page): the yinyuan guide
    (main_tab_activity_start_activity) is looked up only while yinyuanGuideShown is false, which starts true and which
    nothing sets false, and its tap only hides it: it starts gone (it showed as a placeholder on every tab); the start
    live button (start_live_button, tapped, never filled) sits in the row of the invitation red packet, the other
    entry the code taps, so the tabs lose one row, not two. Returns the layout's text."""
    if lay != 'main_tab_activity_2':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if not {'main_tab_activity_start_activity', 'main_tab_activity_start_activity_2', 'start_live_button'} <= set(found):
        return text
    found['main_tab_activity_start_activity'].set(_ANDROID + 'visibility', 'gone')
    row = next(p for p in root.iter() if found['main_tab_activity_start_activity_2'] in list(p))
    live = found['start_live_button']
    _detach(root, live)
    live.set(_ANDROID + 'layout_width', 'wrap_content')
    row.append(live)
    return _xml_text(root)


def publish_button_word(lay, text):
    """The moments page's floating publish button (DynamicListActivity's rel_btn: its tap calls
    openPublishOrGallery, as the title's add icon does under the first commit's comment //发布) carries 发布, not
    the last word of its id ("btn"). Returns the layout's text."""
    if lay != 'activity_dynamic_list':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) == 'rel_btn':
            for c in e:
                if c.tag == 'TextView' and not _vid(c) and c.get(_ANDROID + 'text') == 'btn':
                    c.set(_ANDROID + 'text', '发布')
    return _xml_text(root)


def user_row_follow_groups(lay, text):
    """The user row that the fans, follow and nearby lists share (nearby_user_adapter; NearbyUserAdapter and
    NearbyUserAdapter2 each look up their own views): each adapter shows its follow group (item_follow_layout,
    follow_layout) only for a user it follows, with the followed icon it sets (item_follow_iv, bottom_icon), and
    NearbyUserAdapter2 keeps follow_text (//关注文本) for that group: the groups hold them and start gone (the word
    "follow" showed on every fan); NearbyUserAdapter hides its badge icon for every user and its badge text only
    (item_badge_tv, written by nothing), which starts gone ("badge"). Returns the layout's text."""
    if lay != 'nearby_user_adapter':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    groups = {'item_follow_layout': ('item_follow_iv',), 'follow_layout': ('bottom_icon', 'follow_text')}
    if not set(groups) | {'item_follow_iv', 'bottom_icon', 'follow_text', 'item_badge_tv'} <= set(found):
        return text
    for g, inner in groups.items():
        for i in inner:
            _detach(root, found[i])
            _sized(found[i], 'wrap_content', 'wrap_content')
            found[g].append(found[i])
        found[g].set(_ANDROID + 'visibility', 'gone')
    found['item_badge_tv'].set(_ANDROID + 'visibility', 'gone')
    return _xml_text(root)


def profile_follow_text(lay, text):
    """The profile title bar's follow text (UserinfoTitleView3's include_userinfo_titlebar3 btn_follow, the class's
    followText): setFollowed shows it only once the page is scrolled past the header, for a user not yet followed,
    and leaves it as it is in page styles 4 and 5: it starts gone (it read "follow" over the header's top-left corner).
    Returns the layout's text."""
    if lay != 'include_userinfo_titlebar3':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) == 'btn_follow':
            e.set(_ANDROID + 'visibility', 'gone')
    return _xml_text(root)


def title_left_label(lay, text):
    """CommonTitleView's tv_left (common_title_view_2): a text the class keeps for a left word that no screen gives
    (getTv_left has no caller), beside iv_left, the back that the screens show with their back picture and tap: it
    carries no word (its name's "back" read as a second back that does nothing). Returns the layout's text."""
    if lay != 'common_title_view_2':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) == 'tv_left':
            e.attrib.pop(_ANDROID + 'text', None)
    return _xml_text(root)


def blog_row_counts(lay, text):
    """The moments row of the main 动态 tab (BlogListAdapter's item_blog): its comment, praise and share groups, which
    the code taps, hold the texts it writes for them (tv_comments: the count or 评论, tv_praises: the count or 赞,
    tv_shares: the count or 转发), not the words of their ids ("comment", "praise", "share") with the counts apart.
    Returns the layout's text."""
    if lay != 'item_blog':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    pairs = (('comment_layout', 'tv_comments'), ('praise_layout', 'tv_praises'), ('share_layout', 'tv_shares'))
    if not {x for p in pairs for x in p} <= set(found):
        return text
    for g, t in pairs:
        found[g][:] = []
        _below_unlinked(root, found[t])
        _sized(found[t], 'match_parent', 'wrap_content')   # (tv_praises is tapped: it keeps the group's width)
        found[t].set(_ANDROID + 'layout_centerVertical', 'true')
        found[g].append(found[t])
    return _xml_text(root)


def moments_tab_title(lay, text):
    """The main 动态 tab's title (DynamicActivityNew's activity_dynamic_include_fragment): mTitleLeftButton, the title's
    left group that the page's onClick finishes on, holds its back button imgBtnBack (which the code makes invisible
    on this tab) and no word of its own ("title back"); imgBtnTitleRight1 is an icon: the code gives it the publish
    picture (icon_release_dynamic) and no word ("TITLE RIGHT"); emptyLayout, the empty page that the code shows without
    tabs and whose tap reloads them (progessBar shown, emptyStatusText 加载中), holds those two, not the word "empty".
    Returns the layout's text."""
    if lay != 'activity_dynamic_include_fragment':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if not {'mTitleLeftButton', 'imgBtnBack', 'imgBtnTitleRight1'} <= set(found):
        return text
    group = found['mTitleLeftButton']
    group[:] = []
    _detach(root, found['imgBtnBack'])
    _sized(found['imgBtnBack'], 'wrap_content', 'wrap_content')
    group.append(found['imgBtnBack'])
    found['imgBtnTitleRight1'].attrib.pop(_ANDROID + 'text', None)
    empty = found.get('emptyLayout')
    if empty is not None and {'emptyStatusText', 'progessBar'} <= set(found):
        empty[:] = []   # (the empty page the code hides once the tabs load: its status text and progress, no word)
        empty.set(_ANDROID + 'layout_height', 'wrap_content')
        for i in ('emptyStatusText', 'progessBar'):
            _detach(root, found[i])
            _sized(found[i], 'wrap_content', 'wrap_content')
            empty.append(found[i])
        found['progessBar'].set(_ANDROID + 'layout_toRightOf', '@id/emptyStatusText')
    return _xml_text(root)


def moments_tab_back_own_size(lay, text):
    """The main 动态 tab's title (activity_dynamic_include_fragment): mTitleLeftButton, the group that
    DynamicActivityNew's onClick finishes the page on, is as wide as the back button it holds (which the code makes
    invisible on this tab), not the whole title bar: a finger on the title leaves the page in place. Returns the
    layout's text."""
    if lay != 'activity_dynamic_include_fragment':
        return text
    return re.sub(r'(<LinearLayout android:id="@\+id/mTitleLeftButton" android:layout_width=")match_parent"', r'\1wrap_content"', text, count=1)


def video_viewer_top_buttons(lay, text):
    """The video viewer (DynamicScrollActivity's dynamic_activity_scroll): its back (imgGoBack, which the
    onClick finishes on) and its more button (imgDynamicMore, the menu with 下载保存) lay 687 px down the scrolled
    column of the code's small views, below the 640-px window. They lie over the page's top corners, 48dp each, back
    (返回) on the left and more (⋯) on the right; what was laid below them is laid below what they were below. Returns
    the layout's text."""
    if lay != 'dynamic_activity_scroll':
        return text
    end = text.rfind('\n\n</androidx.constraintlayout.widget.ConstraintLayout>')
    found = [re.search(r'\n\n *<View\n *android:id="@\+id/%s"\n(?: *[^\n<>]*\n)*? *app:layout_constraintTop_toBottomOf="@id/(\w+)"'
                       r'\n(?: *[^\n<>]*\n)*? *android:onClick="onClick" />' % i, text) for i in ('imgDynamicMore', 'imgGoBack')]
    if end < 0 or None in found:
        return text
    anchor = found[0].group(1)
    for m in found:
        text = text.replace(m.group(0), '', 1)
    text = re.sub(r'app:layout_constraintTop_toBottomOf="@id/(?:imgDynamicMore|imgGoBack)"', 'app:layout_constraintTop_toBottomOf="@id/%s"' % anchor, text)
    corners = ''
    for i, side, word in (('imgGoBack', 'Start_toStartOf', '返回'), ('imgDynamicMore', 'End_toEndOf', '⋯')):
        corners += ('\n\n    <TextView\n        android:id="@+id/%s"\n        android:layout_width="48dp"\n        android:layout_height="48dp"\n'
                    '        app:layout_constraintTop_toTopOf="parent"\n        app:layout_constraint%s="parent"\n'
                    '        android:gravity="center"\n        android:text="%s"\n        android:onClick="onClick" />' % (i, side, word))
    end = text.rfind('\n\n</androidx.constraintlayout.widget.ConstraintLayout>')
    return text[:end] + corners + text[end:]


def discover_rank_avatars_first(lay, text):
    """The discover hub's ranking row (DiscoverRanklistDataBeanBinder's rank item, its DiscoverSubView with
    view_discover_item_subview): the rank's first three (rank_list_layout, the avatars setRankList adds) come
    first in the sub view's column; last, under the code's small views, they lay past the room the row gives the sub
    view (75 px), 0 px high. Returns the layout's text."""
    if lay != 'view_discover_item_subview':
        return text
    m = re.search(r'\n\n *<LinearLayout\n *android:id="@\+id/rank_list_layout"\n(?: *[^\n<>]*\n)*? *[^\n<>]*/>', text)
    first = re.search(r'android:orientation="vertical">\n', text)
    if m is None or first is None or first.end() > m.start():
        return text
    text = text.replace(m.group(0), '', 1)
    return text[:first.end()] + m.group(0)[2:] + '\n' + text[first.end():]


def video_touch_area(lay, text):
    """The short-video player's touch area (SVideoRoomView's videoTouch, //视频触摸区域: the code gives it only a touch
    listener) is an area and carries no word ("video touch"). Returns the layout's text."""
    if lay != 'view_short_video_layout':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) == 'videoTouch':
            e[:] = []
    return _xml_text(root)


def moment_detail_icons(lay, text):
    """The moment details (Dynamic_Details_Activity's dynamic_details_activity): the two buttons its onClick tells apart
    by number, 2131300494 (finish: the page's close) and 2131302561 (showMoreMenu), took the names of other screens'
    buttons of those numbers and their words ("confirm", "ADD"); they are the code's close and more icons: the
    placeholder face, no word. Returns the layout's text."""
    if lay != 'dynamic_details_activity':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) in ('confirm_button_3', 'add_button') and e.tag == 'Button':
            e.attrib.pop(_ANDROID + 'text', None)
            e.set(_ANDROID + 'background', '@drawable/placeholder_button')
            e.set(_ANDROID + 'layout_width', '48dp')
            e.set(_ANDROID + 'layout_height', '48dp')
    return _xml_text(root)


def other_views_out(lay, text):
    """Ids that a layout held though its code reaches them elsewhere: the comment list's tv_comment_content
    (CommentListFragment's item-child listeners compare a tapped row view with it; fragment_dynamic_details showed
    "comment content" under the list) and the profile's certification section's expand_layout (UserinfoAuthBinder
    reaches the title view's own, titleView.getExpand_layout(), and only compares its id; the row showed "expand"
    beside it). Returns the layout's text."""
    ids = {'fragment_dynamic_details': 'tv_comment_content', 'uniform_userinfo_auth_item_layout': 'expand_layout'}
    if lay not in ids:
        return text
    root = _xml_root(text)
    e = next((e for e in root.iter() if _vid(e) == ids[lay]), None)
    if e is None:
        return text
    _below_unlinked(root, e)
    return _xml_text(root)


def viewer_avatar_backdrop(lay, text):
    """adapter_room_user_item (LiveUsersAdapter, the video room's top row of viewers): the adapter hands each viewer's
    avatar address to the image loader with no picture for an empty address, and the loader then clears the view's
    picture, so a viewer without an avatar (address "") drew nothing where the row's tapped avatar (room_user_avatar_iv)
    sits. The avatar's placeholder picture is its background too, under the picture the loader draws.
    Returns the layout's text."""
    if lay != 'adapter_room_user_item':
        return text
    root = _xml_root(text)
    avatar = next((e for e in root.iter() if _vid(e) == 'room_user_avatar_iv'), None)
    if avatar is None or avatar.get(_ANDROID + 'src') is None:
        return text
    avatar.set(_ANDROID + 'background', avatar.get(_ANDROID + 'src'))
    return _xml_text(root)


def gift_panel_close_area(lay, text):
    """fragment_gift_common_dialog (GiftCommonFragment, over a room's page): the view whose tap closes the panel
    (2131302304, the onClick case that calls handleExitAction: a room's close notice, index 10) was a bare 48dp strip
    among the small views scrolled under the sheet, where a user can't tell what it does, and the panel had no way
    out. It is the page's area around the sheet: the panel's first view, filling the page behind the sheet, which
    takes its own taps (as the code's content_layout does), so a tap on the room above the sheet closes the panel.
    Returns the layout's text."""
    if lay != 'fragment_gift_common_dialog':
        return text
    root = _xml_root(text)
    area = next((e for e in root.iter() if _vid(e) == 'gift_common_fragment_handle_exit_action'), None)
    sheet = root[0] if root.tag == 'RelativeLayout' and len(root) == 1 and root[0].tag == 'LinearLayout' else None
    if area is None or sheet is None:
        return text
    _out_of_chain(root, area)
    _sized(area, 'match_parent', 'match_parent')
    area.set(_ANDROID + 'minHeight', '48dp')
    root.insert(0, area)
    sheet.set(_ANDROID + 'clickable', 'true')
    return _xml_text(root)


SALE_FIRST = {
    # the auction stage: the guest on the sale seat, the top bid, the bids and the raise, then the host
    'live_audio_room_sale_view': ('guest_view', 'max_auction_price_text', 'bidder_recycler_view', 'add_price_layout', 'host_view'),
    # the relationships page: the pair, their price and the list of relationships
    'live_audio_room_sale_relationship_details_activity_layout': ('user_name', 'target_user_name', 'price_title_text', 'price_text',
                                                                  'relationship_list'),
}


def sale_room_first_views(lay, text):
    """The voice room's auction. live_audio_room_sale_view (LiveAudioRoomSaleView): its sixty views
    stood one below the other (the guest some 2,000 px down, the top bid 2,400); the guest, the top bid, the bids, the
    raise and the host come first in its chain (layout_below: the code sets the guest's RelativeLayout params).
    live_audio_room_sale_relationship_details_activity_layout (LiveAudioRoomSaleRelationshipActivity): the pair's
    names, their price and the relationships list begin the page's column under its title."""
    if lay not in SALE_FIRST:
        return text
    root = _xml_root(text)
    first = SALE_FIRST[lay]
    column = next((p for p in root.iter() if any(_vid(e) == first[0] for e in p)), None)
    if column is None:
        return text
    kids = list(column)
    order = [k for f in first for k in kids if _vid(k) == f] + [k for k in kids if _vid(k) not in first]
    for k in kids:
        column.remove(k)
    prev = None
    for k in order:
        column.append(k)
        if column.tag == 'RelativeLayout' and not k.get(_ANDROID + 'layout_toRightOf'):   # a row's next keeps its place
            k.attrib.pop(_ANDROID + 'layout_below', None)
            if prev:
                k.set(_ANDROID + 'layout_below', '@id/' + prev)
            prev = _vid(k) or prev
    return _xml_text(root)


def sale_pair_in_top(lay, text):
    """The relationships page (live_audio_room_sale_relationship_details_activity_layout; narrow rule): the
    top pair's names and price (user_name, target_user_name, price_title_text, price_text: LiveAudioRoomSaleRelationshipActivity
    fills them from conceal_top) lie in the group that the code shows for a top relationship and hides without one
    (conceal_top_layout), under its click area (conceal_top_click_layout, over the whole group), where the group stood
    first in the page's column; beside it, the pair stayed on the page once its only relationship was ended."""
    if lay != 'live_audio_room_sale_relationship_details_activity_layout':
        return text
    import xml.etree.ElementTree as ET
    root = _xml_root(text.split('\n', 1)[1])
    top = next((e for e in root.iter() if _vid(e) == 'conceal_top_layout'), None)
    pair = [e for f in ('user_name', 'target_user_name', 'price_title_text', 'price_text') for e in root.iter() if _vid(e) == f]
    if top is None or len(pair) != 4:
        return text
    column = _detach(root, pair[0])
    _detach(root, top)
    column.insert(0, top)
    box = ET.Element('LinearLayout')
    for k, v in (('layout_width', 'match_parent'), ('layout_height', 'wrap_content'), ('orientation', 'vertical')):
        box.set(_ANDROID + k, v)
    for e in pair:
        _detach(root, e)
        box.append(e)
    top.insert(0, box)
    for e in top:
        if _vid(e) == 'conceal_top_click_layout':
            e.set(_ANDROID + 'layout_height', 'match_parent')
    return _xml_text(root)


def sale_bid_row(lay, text):
    """live_audio_room_sale_view: the auction's bid options (bidder_recycler_view, a horizontal list:
    LiveAudioRoomSaleView's LinearLayoutManager) are one row high (ROW_DP); at 240dp they left the raise under them
    (add_price_layout) below the window and, scrolled in, under the room's bottom bar."""
    if lay != 'live_audio_room_sale_view':
        return text
    return re.sub(r'(android:id="@\+id/bidder_recycler_view" android:layout_width="match_parent" android:layout_height=")240dp"',
                  r'\g<1>%ddp"' % ROW_DP, text)


def sale_guest_button(lay, text):
    """live_audio_room_sale_view: the guest button (guest_operate_button, which the room's guest_operate
    fills for its owner) sits at the end of the raise's row (add_price_layout), with its red dot (guest_red_dot: mic
    applicants, LiveAudioRoomSaleView.updateGuestBadge) a small red disc on its corner, gone until the code shows it; at
    the chain's end they lay far below the window. The view after the dot follows what the button followed."""
    if lay != 'live_audio_room_sale_view':
        return text
    root = _xml_root(text)
    views = {_vid(e): e for e in root.iter() if _vid(e)}
    button, dot = views['guest_operate_button'], views['guest_red_dot']
    for e in views.values():
        if e.get(_ANDROID + 'layout_below') == '@id/guest_red_dot':
            e.set(_ANDROID + 'layout_below', button.get(_ANDROID + 'layout_below'))
    _sized(button, 'wrap_content', 'wrap_content')
    button.set(_ANDROID + 'layout_alignTop', '@id/add_price_layout')
    button.set(_ANDROID + 'layout_alignParentEnd', 'true')
    _sized(dot, '10dp', '10dp')
    dot.set(_ANDROID + 'layout_alignTop', '@id/guest_operate_button')
    dot.set(_ANDROID + 'layout_alignEnd', '@id/guest_operate_button')
    dot.set(_ANDROID + 'visibility', 'gone')
    dot.set(_ANDROID + 'src', _placeholder_shape('guest_red_dot_face', '#FFF44336', '#FFF44336'))
    return _xml_text(root)


def guard_angel_in_box(lay, text):
    """userinfo_guard_angel_view3 (UserinfoGuardAngelView3, a profile's guard_angel_view): the angel's
    avatar (avatar_image_4, 48dp square) and its honor (wrap_guard_honor_text, which holds guard_honor_text: 守护天使, beside
    the avatar) lie inside the 48dp container_layout that the view shows; 192dp and 240dp down they were never drawn. Its
    name (guard_name_text: the empty slot's 守护她/守护他, a type 2/3 angel's watch_name) beside the avatar too."""
    if lay != 'userinfo_guard_angel_view3':
        return text
    text = re.sub(r'(android:id="@\+id/avatar_image_4"\n\s*android:layout_width=")match_parent("\n\s*android:layout_height="48dp")'
                  r'\n\s*android:layout_marginTop="\d+dp"', r'\g<1>48dp\2', text)
    return re.sub(r'(android:id="@\+id/(?:wrap_guard_honor_text|guard_name_text)"\n(\s*android:layout_\w+="[^"]*"\n)*\s*)android:layout_marginTop="\d+dp"',
                  r'\1android:layout_marginStart="48dp"', text)


def guard_angel_anonymous_mark(lay, text):
    """userinfo_guard_angel_view3 (UserinfoGuardAngelView3 of an anonymous angel seen by others): the
    mask (anonymous_mask) lies over the angel's 48dp avatar and the anonymous mark (anonymous_icon, 16dp) in its lower
    corner, both above the avatar (elevation); 96dp and 144dp down in the 48dp container_layout they were never drawn."""
    if lay != 'userinfo_guard_angel_view3':
        return text
    for view, size, margins in (('anonymous_icon', '16dp', ('32dp', '32dp')), ('anonymous_mask', '48dp', None)):
        text = re.sub(r'(android:id="@\+id/' + view + r'"\n(\s*))android:layout_width="match_parent"\n\s*android:layout_height="48dp"\n\s*android:layout_marginTop="\d+dp"',
                      lambda m: m.group(1) + 'android:layout_width="' + size + '"\n' + m.group(2) + 'android:layout_height="' + size + '"\n'
                      + (m.group(2) + 'android:layout_marginStart="' + margins[0] + '"\n' + m.group(2) + 'android:layout_marginTop="' + margins[1] + '"\n' if margins else '')
                      + m.group(2) + 'android:elevation="1dp"', text)
    return text


def profile_large_avatar(lay, text):
    """userinfo_header_view3 and _2 (UserinfoHeaderView3's large avatar, avatar_large_view): the user's photo is
    drawn cropped in a band of the header's picture height (banner_view_2's 160dp); at wrap_content the loaded photo, taken
    at the screen's size, pushed the guard angel (guard_angel_view) and 守护天使 below the window."""
    if lay not in ('userinfo_header_view3', 'userinfo_header_view3_2'):
        return text
    return re.sub(r'(android:id="@\+id/avatar_large_view"\n\s*android:layout_width="match_parent"\n\s*android:layout_height=")wrap_content'
                  r'("\n(\s*)android:layout_below="@id/avatar")', r'\g<1>160dp\2\n\3android:scaleType="centerCrop"', text)


def rank_sub_tab_strip(lay, text):
    """pager_fragment (BaseRankIndexFragment in RankIndexActivity's tabs): its subranks' tab strip
    (slidingLayout, a TabSelectLayout: white words, the selected tab's face 40% white) lies on a dark face of its own,
    as couple_readable's strips do; on the near-white window its 总榜 was white on white."""
    if lay != 'pager_fragment':
        return text
    return re.sub(r'(android:id="@\+id/slidingLayout"\n(\s*)android:layout_width="match_parent"\n\s*android:layout_height="wrap_content")',
                  r'\1\n\2android:background="#FF3B2F4A"', text)


def seat_mic_mark(lay, text):
    """layout_live_audio_room_user_view: a seat's closed-mic mark (image_mic_status, which the seat's
    code shows while the seat's mike_status is not "1") is a 18dp grey disc at the face's lower end, not a bare picture
    over the whole face that showed nothing."""
    if lay != 'layout_live_audio_room_user_view':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) == 'image_mic_status':
            _sized(e, '18dp', '18dp')
            e.set(_ANDROID + 'layout_gravity', 'bottom|end')
            e.set(_ANDROID + 'src', _placeholder_shape('seat_mic_closed', '#FF90A4AE', '#FFFFFFFF'))
    return _xml_text(root)


def room_game_panel(lay, text):
    """sud_view_room_game: a voice room's game (SudAudioRoomGameView, over the room's page, its two
    parts placed from the top by the code): the game's panel (rl_collapse, shown while the game plays) is the game's card
    (root, whose height the code sets from the game's size) with its buttons (iv_collapse, iv_invite, iv_rank, iv_close:
    48dp) in its top corner, raised over the card (a card view's shadow draws it over its siblings), clear of the room's
    bottom bar; minimised, its pill (rl_expand, starting gone; a tap brings the panel back) holds the game's
    background, icon, name, charge and shop (iv_bg, iv_game_icon, tv_title, tv_charge, rl_mall). In one column the card
    lay below the window."""
    if lay != 'sud_view_room_game':
        return text
    root = _xml_root(text)
    views = {_vid(e): e for e in root.iter() if _vid(e)}
    for e in views.values():
        _detach(root, e)
    for e in list(root):
        root.remove(e)
    root.tag = 'FrameLayout'
    root.attrib.pop(_ANDROID + 'orientation', None)
    panel, pill = views['rl_collapse'], views['rl_expand']
    for e in list(pill) + list(views['rl_mall']):
        (pill if e in pill else views['rl_mall']).remove(e)
    buttons = _el('LinearLayout', 'wrap_content', '48dp', orientation='horizontal', layout_alignParentEnd='true', elevation='8dp')
    for name in ('iv_collapse', 'iv_invite', 'iv_rank', 'iv_close'):
        _sized(views[name], '48dp', '48dp')
        buttons.append(views[name])
    panel.extend([views['root'], buttons])
    pill.set(_ANDROID + 'visibility', 'gone')
    pill.set(_ANDROID + 'layout_width', 'wrap_content')
    pill.set(_ANDROID + 'background', '#CC000000')
    _sized(views['iv_bg'], 'match_parent', 'match_parent')
    row = _el('LinearLayout', 'wrap_content', 'wrap_content', orientation='horizontal', gravity='center_vertical', padding='4dp')
    _sized(views['iv_game_icon'], '40dp', '40dp')
    words = _el('LinearLayout', 'wrap_content', 'wrap_content', orientation='vertical', paddingStart='6dp')
    for name in ('tv_title', 'tv_charge', 'tv_mall_name'):
        _sized(views[name], 'wrap_content', 'wrap_content')
        views[name].set(_ANDROID + 'textColor', '#FFFFFFFF')
    words.extend([views['tv_title'], views['tv_charge']])
    mall = views['rl_mall']
    mall.set(_ANDROID + 'layout_height', '48dp')
    mall.set(_ANDROID + 'layout_width', 'wrap_content')
    mall.set(_ANDROID + 'gravity', 'center_vertical')
    _sized(views['iv_mall_icon'], '24dp', '24dp')
    mall.extend([views['iv_mall_icon'], views['tv_mall_name']])
    row.extend([views['iv_game_icon'], words, mall])
    pill.extend([views['iv_bg'], row])
    root.extend([panel, pill])
    return _xml_text(root)


def family_page_head(lay, text):
    """fragment_family_detail: the family's page (FamilyInfoDetailActivity) begins its column with
    the family's name and id (tvFamilyName, tvFamilyId), which followed some thirty views below the window; its
    apply button (left_item_txt, whose tap checks and sends the application to join) reads 申请加入, not its id's word."""
    if lay != 'fragment_family_detail':
        return text
    root = _xml_root(text)
    for name in ('tvFamilyId', 'tvFamilyName'):
        e = next((x for x in root.iter() if _vid(x) == name), None)
        if e is not None:
            _detach(root, e).insert(0, e)
    for e in root.iter():
        if _vid(e) == 'left_item_txt':
            for t in e:
                t.set(_ANDROID + 'text', '申请加入')
    return _xml_text(root)


def floating_room_face(lay, text):
    """floating_live_audio_room_view: the minimised voice room's floating window
    (FloatingLiveAudioRoomView) is the room's face, a 64dp square (its animation view, live_roomfloating_fillingview,
    on a purple disc, floating_room_face), whose tap reopens the room; its close button (iv_close) a 20dp corner over it, the
    room's icon (iv_top_left) the other corner. In a column the close button was the whole window (the animation and
    icon 0 tall), so every tap left the room."""
    if lay != 'floating_live_audio_room_view':
        return text
    root = _xml_root(text)
    root.tag = 'FrameLayout'
    root.attrib.pop(_ANDROID + 'orientation', None)
    _sized(root, 'wrap_content', 'wrap_content')
    for e in root.iter():
        if _vid(e) == 'live_roomfloating_fillingview':
            _sized(e, '64dp', '64dp')
            e.set(_ANDROID + 'background', _placeholder_shape('floating_room_face', '#FF6A4C93', '#FFFFFFFF'))
        elif _vid(e) in ('iv_close', 'iv_top_left'):
            _sized(e, '20dp', '20dp')
            e.set(_ANDROID + 'layout_gravity', 'top|end' if _vid(e) == 'iv_close' else 'top|start')
    face = next(e for e in root if _vid(e) == 'live_roomfloating_fillingview')
    root.remove(face)
    root.insert(0, face)
    return _xml_text(root)


def fit_names(lay, text):
    """fit_degree_activity_main: the pair's names (my_name, user_name) are as wide as their words
    (at least a tap's room: the code clicks them).
    FitDegreeActivity.alignNamePair, posted when the server's index fills them, reads each name's place and width and pushes
    the two apart by their overlap: each as wide as the page, one above the other, it pushed both a page's width aside and
    left them 0 wide whenever the page was laid out before the index came (as on a phone); they showed only when the
    index came first."""
    if lay != 'fit_degree_activity_main':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) in ('my_name', 'user_name'):
            e.set(_ANDROID + 'layout_width', 'wrap_content')
            e.set(_ANDROID + 'minWidth', '48dp')
    return _xml_text(root)


def video_match_words(lay, text):
    """activity_video_match: the button that ends the search (callButton, VideoMatchActivity's
    click: "点击按钮则停止匹配") reads 停止匹配 and the one the configuration shows (cancelButton, "取消速配") reads 取消速配
    (停止匹配 in white on its dark face);
    the sound button (muteButton), whose background is the mute picture that the code turns round while the sound is on,
    is a 48dp square (page-wide, it was a dark strip turning over the page)."""
    if lay != 'activity_video_match':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) in ('callButton', 'cancelButton'):
            e.set(_ANDROID + 'text', '停止匹配' if _vid(e) == 'callButton' else '取消速配')
            if _vid(e) == 'callButton':
                e.set(_ANDROID + 'textColor', '#FFFFFFFF')   # (on its dark face)
        elif _vid(e) == 'muteButton':
            _sized(e, '48dp', '48dp')
    return _xml_text(root)


def sex_choice_words(lay, text):
    """activity_regist_sex_set: the sign-up's two sex choices (image_view_man, image_view_woman:
    the code shows them selected or not by their pictures) are 96dp squares, each with its word over its picture (男, 女,
    as the code's comments name them): the two placeholder squares could not be told apart."""
    if lay != 'activity_regist_sex_set':
        return text
    root = _xml_root(text)
    for p in list(root.iter()):
        for i, e in enumerate(list(p)):
            if _vid(e) in ('image_view_man', 'image_view_woman'):
                frame = _el('FrameLayout', '96dp', '96dp', layout_margin='8dp')
                p.remove(e)
                p.insert(i, frame)
                _sized(e, 'match_parent', 'match_parent')
                frame.append(e)
                frame.append(_el('TextView', 'wrap_content', 'wrap_content', layout_gravity='center', textSize='24sp',
                                 textColor='#FF222222', text='男' if _vid(e) == 'image_view_man' else '女'))
    return _xml_text(root)


def sign_up_avatar(lay, text):
    """activity_new_complete_photo_step1: the sign-up's avatar (iv_head, which the code clicks to
    open the album and shows the chosen photo in) is a 96dp square in the middle, the plain placeholder until a photo is
    chosen: page-wide and 0 tall, it could not be tapped and the photo was not seen."""
    if lay != 'activity_new_complete_photo_step1':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) == 'iv_head':
            _sized(e, '96dp', '96dp')
            e.set(_ANDROID + 'layout_gravity', 'center_horizontal')
            e.set(_ANDROID + 'scaleType', 'centerCrop')
            e.set(_ANDROID + 'src', '@drawable/placeholder_button')
    return _xml_text(root)
def cp_level_title(lay, text):
    """activity_cp_level (CpLevelActivity): the title strip's right entry (tv_right, CP值明细, which
    initTitle colours white) lies on a dark strip of a tap's height (it drew white on the near-white page), and
    tv_level_value, whose paint alone the code uses (adjustLevelTextSize measures the level values with it), carries no
    words of its id (a large "level value" showed). Its task row (cp_task_content_binder, CpTaskContentBinder): the
    subtitle view (extra_text), which the binder holds and never fills (the task's subtitle is sent, not shown), carries
    no word "extra"."""
    if lay not in ('activity_cp_level', 'cp_task_content_binder'):
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) == 'extra_text':
            e.attrib.pop(_ANDROID + 'text', None)
        if _vid(e) == 'tv_right':
            e.set(_ANDROID + 'background', '#FF3B2F4A')
            e.set(_ANDROID + 'minHeight', '48dp')
            e.set(_ANDROID + 'gravity', 'center')
        if _vid(e) == 'tv_level_value':
            e.attrib.pop(_ANDROID + 'text', None)
    return _xml_text(root)


def cp_rank_podium(lay, text):
    """The CP rank's page. view_cp_rank_love_header (CpRankLoveHeaderView): its three slots stand
    side by side, each a third of the row, as their views' names place them (the second's left, the first's middle, the
    third's right); stacked, they took ~200 px of the page and the second's value and the third lay below the window.
    fragment_cp_rank_child (CpRankChildFragment): the header's scroll view is as tall as the header, and the list
    (refreshView) fills the rest of the page (the two halves of the page each took half: the list showed one row)."""
    if lay not in ('view_cp_rank_love_header', 'fragment_cp_rank_child'):
        return text
    root = _xml_root(text)
    if lay == 'view_cp_rank_love_header':
        slots = {_vid(e): e for e in root if _vid(e).startswith('ll_cp_rank_')}
        order = ['ll_cp_rank_%s_individual_principal' % n for n in ('second', 'first', 'third')]
        if set(order) <= set(slots):
            root.set(_ANDROID + 'orientation', 'horizontal')
            for i in order:
                root.remove(slots[i])
            for i in order:
                _sized(slots[i], '0dp', 'wrap_content')
                slots[i].set(_ANDROID + 'layout_weight', '1')
                root.append(slots[i])
    else:
        for e in root.iter():
            if e.tag == 'ScrollView' and any(_vid(c) == 'love_header_view' for c in e.iter()):
                _sized(e, 'match_parent', 'wrap_content')
    return _xml_text(root)


# ---- the CP rank's rows, the corner search's picture, the ring page's buy button

CP_RANK_ROWS = {'cp_rank_list_adapter_2': ('list_content_title', 'list_content_content', 'list_content_goto_tv'),
                'cp_rank_list_adapter': ('description_tv',)}


def cp_rank_rows(lay, text):
    """The CP rank's rows under the header (CpRankListAdapter: cp_rank_list_adapter_2 the ranked pairs', bindTopUser;
    cp_rank_list_adapter the own pair's, bindStandardUser) are as high as their pair's views: the views that only the
    other row type fills (list_content_title, list_content_content, list_content_goto_tv; description_tv) start gone,
    and the divider (common_divider_line) is a 1dp line, not a 48dp block. Each row was ~238 px in the list's 284 px
    under the header."""
    if lay not in CP_RANK_ROWS:
        return text
    text = re.sub(r'(android:id="@\+id/(?:%s)"\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content")(?!\n)'
                  % '|'.join(CP_RANK_ROWS[lay]), r'\1\n        android:visibility="gone"', text)
    return text.replace('android:id="@+id/common_divider_line"\n        android:layout_width="match_parent"\n        android:layout_height="48dp"',
                        'android:id="@+id/common_divider_line"\n        android:layout_width="match_parent"\n        android:layout_height="1dp"'
                        '\n        android:background="#FFE0E0E0"')


def search_basic_picture(lay, text):
    """search_item_adapter_4 (SearchItemAdapter's row of type 1, the basic search's picture at the head of the corner
    search's conditions): its picture (image_view_2) is a banner 60dp high; as high as the loaded picture let it, the row
    took ~700 px and the condition rows under it were out of the list (the picked gender not in sight)."""
    if lay != 'search_item_adapter_4':
        return text
    return text.replace('android:id="@+id/image_view_2"\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content"',
                        'android:id="@+id/image_view_2"\n        android:layout_width="match_parent"\n        android:layout_height="60dp"')


def ring_buy_button(lay, text):
    """ring_info_activity: the buy button (give_btn, RingInfoActivity's buyRing) reads 购买, white on the button's dark
    face (text_button_look): no code words or colours it outside the gift mode's 赠送, and it was an empty strip."""
    if lay != 'ring_info_activity':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) == 'give_btn':
            for k, v in (('text', '购买'), ('textColor', '#FFFFFFFF'), ('background', '@drawable/text_button_background'),
                         ('gravity', 'center'), ('minHeight', '48dp')):
                e.set(_ANDROID + k, v)
    return _xml_text(root)


# ---- the proposal's coin icon, an owned ring's give button, the CP gift list's page

MARRY_COIN_ICONS = {'activity_marry_introduce': 'iv_gold', 'activity_marry_make_appointment': 'iv_gold_icon'}


def marry_coin_icons(lay, text):
    """The proposal page's and the booking page's coin icon beside the button's price (the server's button_gold_icon,
    24 px) keeps an icon's size: page-wide, the code's resizeViews and the loaded picture made it a 360x360 block
    above the page's rings and declaration."""
    if lay not in MARRY_COIN_ICONS:
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) == MARRY_COIN_ICONS[lay]:
            _sized(e, '24dp', '24dp')
    return _xml_text(root)


def ring_send_word(lay, text):
    """ring_info_activity: the give button beside 佩戴 (send_btn) reads 赠送: RingInfoActivity writes the server's
    give_button word on it only when the wear button is gone, and an owned ring's page (wear shown) left it blank."""
    if lay != 'ring_info_activity':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) == 'send_btn':
            e.set(_ANDROID + 'text', '赠送')
    return _xml_text(root)


def cp_gift_list_page(lay, text):
    """activity_cp_gift_list (CpGiftListActivity): the scroll view (the pair, the level, the counts 收到N件 / 送出N件,
    the tabs) fills the page, the gift list (viewPager, 400dp) at its foot; the gift panel's container (dialogContainer)
    takes what the panel needs, a row's room at least (the send button opens the panel there). Each had a third of the
    page: the counts lay below the 213 px scroll view's fold."""
    if lay != 'activity_cp_gift_list':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    scroll = next((e for e in root.iter() if e.tag == 'ScrollView'), None)
    if scroll is None or not {'viewPager', 'dialogContainer'} <= set(found):
        return text
    _detach(root, found['viewPager'])
    _sized(found['viewPager'], 'match_parent', '400dp')
    scroll[0].append(found['viewPager'])
    _sized(found['dialogContainer'], 'match_parent', 'wrap_content')
    found['dialogContainer'].set(_ANDROID + 'minHeight', '64dp')   # (the panel's room before its fragment comes)
    return _xml_text(root)


# the matchmaking search page's buttons and its two ways back (groups whose words were their ids)
MARRIAGE_SEARCH_WORDS = {'tv_reset': '重置', 'tv_search': '搜索', 'movingToBack': '取消', 'set_btn_left': '返回'}


def marriage_search_words(lay, text):
    """marriage_activity_search (MarriageSearchActivity): 重置 and 搜索, which no code words, and its two ways back
    (movingToBack finishes the page, set_btn_left goes back) read as what they do, not as their ids."""
    if lay != 'marriage_activity_search':
        return text
    root = _xml_root(text)
    for e in root.iter():
        word = MARRIAGE_SEARCH_WORDS.get(_vid(e))
        if word and e.get(_ANDROID + 'text') is not None:
            e.set(_ANDROID + 'text', word)
        for label in [c for c in e if word and not _vid(c) and c.get(_ANDROID + 'text') is not None]:
            label.set(_ANDROID + 'text', word)
    return _xml_text(root)


def stone_row_pictures(lay, text):
    """item_three_looper_layout (the karma stone's row): the four animation views (bgLeft, bgRight, leftImage,
    rightImage) that ThreeScrollLooperAdapter loads from the row's links take no room in the row (0dp): sized by a
    picture, they pushed the centred pair of names off the row's left edge, out of the window."""
    if lay != 'item_three_looper_layout':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) in ('bgLeft', 'bgRight', 'leftImage', 'rightImage'):
            _sized(e, '0dp', '0dp')
    return _xml_text(root)


def ring_tile_picture(lay, text):
    """marry_introduce_play_adapter_3 (MarryIntroduceRingAdapter, the proposal page's ring tiles): the ring's picture
    (iv_ring_bg) has a picture's size, 64dp: as high as the loaded picture let it, it filled the window."""
    if lay != 'marry_introduce_play_adapter_3':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) == 'iv_ring_bg':
            _sized(e, '64dp', '64dp')
    return _xml_text(root)


def wedding_host_seat(lay, text):
    """layout_marry_user_host (MarryLiveHostView, the wedding room's compere and witness seats): the seat's label and
    name (labelText, nameText) lie in the seat itself, not in the empty seat's area (avatarLayout), which setUser hides
    once a user sits: the accepted witness's name and label were hidden with it (layout-views.tsv keeps no "inside"
    rows for them: setUser hides avatarLayout where it writes the name)."""
    if lay != 'layout_marry_user_host':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if not {'labelText', 'nameText', 'avatarLayout'} <= set(found):
        return text
    for i in ('labelText', 'nameText'):
        _detach(root, found[i])
        found[i].attrib.pop(_ANDROID + 'layout_below', None)
        root.append(found[i])
    for e in found['avatarLayout']:
        if e.get(_ANDROID + 'layout_below') in ('@id/labelText', '@id/nameText'):
            e.attrib.pop(_ANDROID + 'layout_below')
    return _xml_text(root)


# the matchmaking square's two empty pages (MarriageProposalSquareFragment.updateEmptyViews shows one of the groups)
SQUARE_EMPTY_GROUPS = {'include_square_empty': ['search_empty_image', 'empty_tv', 'btn_index_empty'],
                       'include_square_search_empty': ['keyWord_tv', 'image_empty', 'text_empty', 'search_hint', 'but_guess']}


def square_empty_groups(lay, text):
    """mos_marriage_proposal_square_fragment: the square's empty page (include_square_empty) and its search-empty page
    (include_square_search_empty, a search that found nobody) hold their picture, words and button, which lay apart from
    them (the search's words at the page's foot, below the list); the search page's title and hint, which no code
    words, carry no id words."""
    if lay != 'mos_marriage_proposal_square_fragment':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if not set(SQUARE_EMPTY_GROUPS) | {i for k in SQUARE_EMPTY_GROUPS.values() for i in k} <= set(found):
        return text
    for group, kids in SQUARE_EMPTY_GROUPS.items():
        found[group].tag = 'LinearLayout'
        found[group].set(_ANDROID + 'orientation', 'vertical')
        found[group].set(_ANDROID + 'layout_height', 'wrap_content')
        for i in kids:
            _detach(root, found[i])
            if i in ('keyWord_tv', 'search_hint'):
                found[i].attrib.pop(_ANDROID + 'text', None)
            found[group].append(found[i])
    return _xml_text(root)


def my_marriage_empty_group(lay, text):
    """fragment_my_marriage_proposal (MyMarriageProposalFragment, the matchmaking corner's 我的征婚): its empty group
    rl_empty_view, which refreshEmptyState hides once a proposal is listed, holds the empty picture, words and 去征婚
    button (empty_iv, empty_tv, empty_button, which showEmptyTips fills and shows) in their place above the list; a 48dp
    view beside them below the list, it left them shown above a listed proposal."""
    if lay != 'fragment_my_marriage_proposal':
        return text
    root = _xml_root(text)
    kids = {_vid(e): e for e in root}
    moved = ['empty_iv', 'empty_tv', 'empty_button']
    if not set(['rl_empty_view'] + moved) <= set(kids):
        return text
    empty = kids['rl_empty_view']
    empty.tag = 'LinearLayout'
    empty.set(_ANDROID + 'orientation', 'vertical')
    empty.set(_ANDROID + 'layout_height', 'wrap_content')
    root.remove(empty)
    root.insert(list(root).index(kids['empty_button']), empty)
    for i in moved:
        root.remove(kids[i])
        empty.append(kids[i])
    return _xml_text(root)


def room_people_lists(lay, text):
    """The video room's viewers and contributors. fragment_live_content: the room's latest viewers
    (live_content_users, a HorizontalListView that ContentFragment fills through LiveUsersAdapter) sit in the top row
    between the host's name and the follow, as wide as the row leaves. fragment_gift_common_dialog: the view whose tap
    calls back 125 with the receiver (2131300430, contributors), its id's word on it, is a button with the
    word 贡献榜 on the room buttons' face (the code shows it in a room page's panel). fragment_live_orderlist (UserOrderFragment,
    over the room): a dark backdrop for its white rows, the list's first (live_userorder_first) white in the strip, the
    strip without its id's word. adapter_live_rank_list_valley (LiveUserAdapter's ranking row): the code casts the
    avatar's layout params to FrameLayout's, so the avatar (40dp) sits in a FrameLayout; the row's views follow each
    other in a column in rl_item (a chain of layout_below broken by the frame), the nobility badge without its id's word.
    Returns the layout's text."""
    if lay not in ('fragment_live_content', 'fragment_gift_common_dialog', 'fragment_live_orderlist', 'adapter_live_rank_list_valley'):
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if lay == 'fragment_live_content':
        row = next((p for p in root.iter() if any(_vid(c) == 'live_content_follow' for c in p)), None)
        users = found.get('live_content_users')
        if row is None:
            return text
        if users is None:
            users = _el('com.obdario.live.view.HorizontalListView', '0dp', 'wrap_content', id='@+id/live_content_users')
        else:
            _detach(root, users)
            users.tag = 'com.obdario.live.view.HorizontalListView'
        _sized(users, '0dp', 'wrap_content')
        users.set(_ANDROID + 'layout_weight', '1')
        users.set(_ANDROID + 'layout_marginStart', '6dp')
        row.insert(list(row).index(found['live_content_follow']), users)
    elif lay == 'fragment_gift_common_dialog':
        button = found.get('contributors')   # (2131300430, named for the code's variable)
        if button is None:
            return text
        button.tag = 'LinearLayout'
        for c in [c for c in button if c.tag == 'TextView' and not _vid(c)]:
            button.remove(c)
        for k, v in (('gravity', 'center'), ('minWidth', '48dp'), ('background', '@drawable/placeholder_button'), ('visibility', 'gone')):
            button.set(_ANDROID + k, v)
        button.append(_el('TextView', 'wrap_content', 'wrap_content', text='贡献榜', textColor='#FFFFFFFF'))
    elif lay == 'fragment_live_orderlist':
        root.set(_ANDROID + 'background', '#E6000000')
        strip, pager = found.get('live_userorder_layout'), found.get('pager')
        if strip is None or pager is None:
            return text
        for c in [c for c in strip if c.tag == 'TextView' and not _vid(c)]:
            strip.remove(c)
        first = found.get('live_userorder_first')   # (in the strip, where the code's lookup puts it)
        if first is not None:
            for k, v in (('textColor', '#FFFFFFFF'), ('padding', '8dp'), ('visibility', 'gone')):
                first.set(_ANDROID + k, v)
    else:
        item, avatar = found.get('rl_item'), found.get('item_user_avatar_image_view')
        if item is None or avatar is None:
            return text
        column = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='vertical')
        for c in list(item):
            item.remove(c)
            for k in ('layout_below',):
                c.attrib.pop(_ANDROID + k, None)
            if c is avatar:
                frame = _el('FrameLayout', 'wrap_content', 'wrap_content')
                _sized(avatar, '40dp', '40dp')
                frame.append(avatar)
                c = frame
            column.append(c)
        item.append(column)
        nobility = found.get('item_user_nobility_textview')
        if nobility is not None:
            nobility.attrib.pop(_ANDROID + 'text', None)
    return _xml_text(root)


# ---- the intimacy page, the chat's intimacy guide, the gift combo's ring

INTIMACY_HEADER = ('iv_user_avatar', 'iv_miss_frame', 'csiv_ring_a', 'iv_sight_a', 'csiv_ring_b', 'iv_sight_b',
                   'iv_friend_avatar', 'iv_friend_frame')
INTIMACY_TEXTS = ('tv_friendly_title', 'tv_friendly_text', 'tv_level', 'tv_progress_content')


def intimacy_page(lay, text):
    """The pair's intimacy page (intimacy_chat_activity, IntimacyChatActivity) and the chat's guide to it
    (com_item_chat_intimacy_tips, CommonUtils.showIntimacyGuide). The page stood in four equal quarters, its top
    one a scroll holding every view in one chain: the title (tv_title 亲密印记 with back and music, ll_left/ll_right),
    the intimacy (tv_friendly_title 亲密度 N), its words and level and 三生石 lay below the scroll's fold, and a quarter
    was the empty gift panel's host (fl_gift_container, which the code shows when it adds the panel and hides when it
    removes it). Here the status strip and the title bar (back, title, music in one row) are on top, the scroll holds
    the pair's row (my avatar, the ring the code shows with a ring, the partner's avatar, each in its frame), the
    intimacy's texts, the miss rows each holding its tip (tv_miss_me_tip, tv_miss_ta_tip), the miss button, the karma
    stone and the crystal flower, above the level strip with 组CP (spv_view) and the page's list; the gift panel's
    host lies over the page and starts gone. The guide: the code fills content_tv and icon_iv and opens the page
    from item's tap, so item is the bubble that holds them (dark, white words); cancel/know/submit/youth model,
    ids of CommonUtils's other dialogs, are no part of it. Returns the layout's text."""
    if lay not in ('intimacy_chat_activity', 'com_item_chat_intimacy_tips'):
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if lay == 'com_item_chat_intimacy_tips':
        if any(n not in found for n in ('content_tv', 'icon_iv', 'item')):
            return text
        for n in ('tv_cancel', 'tv_know', 'tv_submit', 'tv_youth_model'):
            if n in found:
                _detach(root, found[n])
        item = found['item']
        for c in list(item):
            item.remove(c)
        for n in ('content_tv', 'icon_iv'):
            _detach(root, found[n])
            for k in ('layout_below', 'layout_weight'):
                found[n].attrib.pop(_ANDROID + k, None)
        _sized(item, 'wrap_content', 'wrap_content')
        for k, v in (('orientation', 'horizontal'), ('gravity', 'center_vertical'), ('padding', '10dp'), ('background', '#E6333333')):
            item.set(_ANDROID + k, v)
        _sized(found['icon_iv'], 'wrap_content', 'wrap_content')
        _sized(found['content_tv'], 'wrap_content', 'wrap_content')
        found['content_tv'].set(_ANDROID + 'textColor', '#FFFFFFFF')
        item.append(found['icon_iv'])
        item.append(found['content_tv'])
        _sized(root, 'wrap_content', 'wrap_content')
        return _xml_text(root)
    need = INTIMACY_HEADER + INTIMACY_TEXTS + ('status_bar', 'rl_title_bar', 'll_left', 'tv_title', 'll_right', 'iv_right',
                                               'spv_view', 'rv_list', 'fl_gift_container', 'll_miss_me', 'tv_miss_me_tip',
                                               'll_miss_ta', 'tv_miss_ta_tip', 'iv_miss_icon')
    column = root[0] if len(root) else None
    scroll = next((c for c in column if c.tag == 'ScrollView'), None) if column is not None else None
    if scroll is None or len(scroll) != 1 or any(n not in found for n in need):
        return text
    inner = scroll[0]
    for e in inner.iter():
        for k in ('layout_below', 'layout_toRightOf', 'layout_alignTop'):
            e.attrib.pop(_ANDROID + k, None)
    inner.tag = 'LinearLayout'
    inner.set(_ANDROID + 'orientation', 'vertical')
    for n in ('status_bar', 'rl_title_bar', 'll_left', 'tv_title', 'll_right') + INTIMACY_HEADER + INTIMACY_TEXTS + (
            'tv_miss_me_tip', 'tv_miss_ta_tip'):
        _detach(root, found[n])
    bar = found['rl_title_bar']
    bar.tag = 'RelativeLayout'
    _sized(bar, 'match_parent', '48dp')
    _sized(found['status_bar'], 'match_parent', '24dp')
    _sized(found['ll_left'], '48dp', '48dp')
    found['ll_left'].set(_ANDROID + 'layout_alignParentLeft', 'true')
    _sized(found['tv_title'], 'wrap_content', 'wrap_content')
    found['tv_title'].set(_ANDROID + 'layout_centerInParent', 'true')
    _sized(found['ll_right'], '48dp', '48dp')
    found['ll_right'].set(_ANDROID + 'layout_alignParentRight', 'true')
    _sized(found['iv_right'], '24dp', '24dp')
    found['iv_right'].set(_ANDROID + 'layout_centerInParent', 'true')
    for n in ('ll_left', 'tv_title', 'll_right'):
        bar.append(found[n])
    row = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal', gravity='center')
    for avatar, frame in (('iv_user_avatar', 'iv_miss_frame'), ('iv_friend_avatar', 'iv_friend_frame')):
        holder = _el('FrameLayout', '56dp', '56dp')
        _sized(found[avatar], '48dp', '48dp')
        found[avatar].set(_ANDROID + 'layout_gravity', 'center')
        _sized(found[frame], 'match_parent', 'match_parent')
        holder.append(found[avatar])
        holder.append(found[frame])
        row.append(holder)
        if avatar == 'iv_user_avatar':
            for n in ('csiv_ring_a', 'iv_sight_a', 'csiv_ring_b', 'iv_sight_b'):
                _sized(found[n], '48dp', '48dp')
                row.append(found[n])
    at = 0
    for e in [row] + [found[n] for n in INTIMACY_TEXTS]:
        if e is not row:
            e.set(_ANDROID + 'gravity', 'center_horizontal')
        inner.insert(at, e)
        at += 1
    for group, tip in (('ll_miss_me', 'tv_miss_me_tip'), ('ll_miss_ta', 'tv_miss_ta_tip')):
        found[group].append(found[tip])
        found[tip].set(_ANDROID + 'gravity', 'center_horizontal')
    _sized(found['iv_miss_icon'], '48dp', '48dp')
    found['iv_miss_icon'].set(_ANDROID + 'layout_gravity', 'center_horizontal')
    if 'karma_stone_title' in found:
        found['karma_stone_title'].set(_ANDROID + 'gravity', 'center_horizontal')
    column.insert(0, found['status_bar'])
    column.insert(1, bar)
    scroll.set(_ANDROID + 'layout_weight', '2')
    gifts = found['fl_gift_container']
    _detach(root, gifts)
    _sized(gifts, 'match_parent', 'match_parent')
    gifts.set(_ANDROID + 'visibility', 'gone')
    root.append(gifts)
    return _xml_text(root)


def gift_combo_ring(lay, text):
    """The gift combo button (circle_gift_multi_view, CircleGiftMultiView, on the chat, the intimacy page, the CP
    pages and the gift wall): the code shows its long-press view (longPressGiftLayout) when a combo gift was sent
    (showLinkGift) and hides it when the combo's time runs out; the ring (giftprogress, the combo's countdown), the
    gift's picture and its count are that button's face. They lay outside it, the ring stretched to the page's width
    (a pink oval over the page's words), and the button showed empty. Here the button is a 64dp circle at the right,
    starting gone, holding the ring, the picture (40dp) and the count at its foot. Returns the layout's text."""
    if lay != 'circle_gift_multi_view':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if any(n not in found for n in ('longPressGiftLayout', 'giftprogress', 'giftImage', 'gift_count')):
        return text
    button = found['longPressGiftLayout']
    _sized(button, '64dp', '64dp')
    for k, v in (('layout_alignParentRight', 'true'), ('layout_marginRight', '12dp'), ('visibility', 'gone')):
        button.set(_ANDROID + k, v)
    for n, w, g in (('giftprogress', 'match_parent', None), ('giftImage', '40dp', 'center'), ('gift_count', 'wrap_content', 'bottom|center_horizontal')):
        _detach(root, found[n])
        found[n].attrib.pop(_ANDROID + 'layout_below', None)
        _sized(found[n], w, w)
        if g:
            found[n].set(_ANDROID + 'layout_gravity', g)
        button.append(found[n])
    return _xml_text(root)


def fit_degree_rows(lay, text):
    """The compatibility page (fit_degree_activity_main, FitDegreeActivity): the birthday row (birthday_rel, tapped for
    the date picker) showed the word "birthday" while the date the code writes (date_text) lay apart in the page's
    column; like the hour row (hour_rel holding hour_image and hour_text), the row holds its arrow and the date, and
    no word. The two bottom buttons (button_view_left/right) take their words and their showing from the server's
    buttons (setButtonText, shown one or two): the right one read "right" while the code kept it hidden, the left one
    held "back"; both start gone and empty. Returns the layout's text."""
    if lay != 'fit_degree_activity_main':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if any(n not in found for n in ('birthday_rel', 'birthday_image', 'date_text', 'button_view_left', 'button_view_right')):
        return text
    row = found['birthday_rel']
    for c in [c for c in row if c.tag == 'TextView' and not _vid(c)]:
        row.remove(c)
    row.set(_ANDROID + 'layout_height', 'wrap_content')
    _detach(root, found['date_text'])
    found['date_text'].set(_ANDROID + 'layout_below', '@id/birthday_image')
    row.append(found['date_text'])
    for n in ('button_view_left', 'button_view_right'):
        found[n].attrib.pop(_ANDROID + 'text', None)
        found[n].set(_ANDROID + 'visibility', 'gone')
    return _xml_text(root)


BEAUTY_PANEL_FACE = '#FF1A1A1A'   # dark: the code writes the tabs white (chosen) and #9A9A9A (the other)


def beauty_panel_sheet(lay, text):
    """The beauty panel (LiveBeautyConfigNewFragment, "bottom-sheet editor", added over the host's start form in
    live_anchor_activity's 240dp panel_container). rensavio_beauty_settings_layout: the back area
    (layout_live_optControl, whose tap closes the panel; 48dp at least) fills the container above the sheet
    (layout_live_controlbar, which the code only clicks to keep taps off the back area), both without their ids'
    words; the sheet is opaque and dark at the container's foot and holds the original-picture button (img_pk_compare_or_rename, hidden by the code in
    the live screens), the drag's name and value (tv_seekbar_name, tv_seekbar_value, white), the intensity bar, the two
    lists (filters, beauty; one shown at a time), the tabs beside tv_reset, and the code's marker views
    (v_opt_tips, v_beauty_group_bottom, v_beauty_selected_indicator, no content) 1dp each; tv_reset reads 恢复默认
    (its tap asks "确认要恢复默认美颜吗？"). The panel was a transparent scroll of 48dp bands over the form, its
    words "live controlbar", "live opt control", "reset" on the room, the tab 美颜 white on the white form.
    rensavio_item_beauty_text_tab (the tabs' custom view): the title centred over the chosen tab's mark (v_new_tag,
    which the code paints white on the chosen tab), 2dp under it (it was a 48dp white block). Returns the layout's
    text."""
    if lay == 'rensavio_item_beauty_text_tab':
        root = _xml_root(text)
        found = {_vid(e): e for e in root.iter() if _vid(e)}
        if 'text_view' not in found or 'v_new_tag' not in found:
            return text
        root.set(_ANDROID + 'gravity', 'center')
        _sized(found['text_view'], 'wrap_content', 'wrap_content')
        _sized(found['v_new_tag'], '16dp', '2dp')
        found['v_new_tag'].set(_ANDROID + 'layout_marginTop', '4dp')
        return _xml_text(root)
    if lay != 'rensavio_beauty_settings_layout':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    ids = ('layout_live_optControl', 'layout_live_controlbar', 'img_pk_compare_or_rename', 'tv_seekbar_name',
           'tv_seekbar_value', 'sb_seekbar', 'recyclerView', 'rv_beauty_config', 'tab_layout', 'tv_reset',
           'v_opt_tips', 'v_beauty_group_bottom', 'v_beauty_selected_indicator')
    if not set(ids) <= set(found):
        return text
    for c in list(root):
        root.remove(c)
    root.tag = 'LinearLayout'
    root.set(_ANDROID + 'orientation', 'vertical')
    back, sheet = found['layout_live_optControl'], found['layout_live_controlbar']
    for e in (back, sheet):
        for c in list(e):
            e.remove(c)
        e.text = None
    _sized(back, 'match_parent', '0dp')
    back.set(_ANDROID + 'layout_weight', '1')
    back.set(_ANDROID + 'minHeight', '48dp')
    _sized(sheet, 'match_parent', 'wrap_content')
    for k, v in (('orientation', 'vertical'), ('background', BEAUTY_PANEL_FACE), ('paddingHorizontal', '8dp')):
        sheet.set(_ANDROID + k, v)
    root.append(back)
    root.append(sheet)
    for e in found.values():
        e.attrib.pop(_ANDROID + 'layout_below', None)
    compare = found['img_pk_compare_or_rename']
    _sized(compare, '40dp', '40dp')
    compare.set(_ANDROID + 'layout_gravity', 'end')
    labels = _el('FrameLayout', 'match_parent', 'wrap_content')
    for i, gravity in (('tv_seekbar_name', 'end'), ('tv_seekbar_value', 'start')):
        _sized(found[i], 'wrap_content', 'wrap_content')
        found[i].set(_ANDROID + 'layout_gravity', gravity)
        found[i].set(_ANDROID + 'textColor', '#FFFFFFFF')
        labels.append(found[i])
    for i in ('recyclerView', 'rv_beauty_config'):
        _sized(found[i], 'match_parent', '80dp')
    tabs = _el('LinearLayout', 'match_parent', '48dp', orientation='horizontal', gravity='center_vertical')
    _sized(found['tab_layout'], '0dp', 'match_parent')
    found['tab_layout'].set(_ANDROID + 'layout_weight', '1')
    found['tab_layout'].set(_ANDROID + 'background', '@android:color/transparent')
    reset = found['tv_reset']
    _sized(reset, 'wrap_content', 'wrap_content')
    for k, v in (('text', '恢复默认'), ('textColor', '#FFFFFFFF'), ('padding', '8dp')):
        reset.set(_ANDROID + k, v)
    tabs.append(found['tab_layout'])
    tabs.append(reset)
    for e in (compare, labels, found['sb_seekbar'], found['recyclerView'], found['rv_beauty_config'], tabs):
        sheet.append(e)
    for i in ('v_opt_tips', 'v_beauty_group_bottom', 'v_beauty_selected_indicator'):
        _sized(found[i], 'match_parent', '1dp')
        sheet.append(found[i])
    return _xml_text(root)


def contributors_readable(lay, text):
    """The contributors over the room (UserOrderFragment's fragment_live_orderlist on its dark backdrop, rows of
    LiveUserAdapter's ranking mode in adapter_live_rank_list_valley, whose nickname the code writes white — "ranking
    rows get white"). The tab strip (indicator, a TabPageIndicator whose tabs, custom_tab_item, the code makes in the
    strip's context) takes a dark theme, so that 日榜/周榜/月榜 read light; the row's 贡献值 (item_user_gift_value_text_view,
    no colour from the code) is white as the nickname. Both were the theme's dark text on the dark page. Returns the
    layout's text."""
    ids = {'fragment_live_orderlist': 'indicator', 'adapter_live_rank_list_valley': 'item_user_gift_value_text_view'}
    if lay not in ids:
        return text
    root = _xml_root(text)
    e = next((e for e in root.iter() if _vid(e) == ids[lay]), None)
    if e is None:
        return text
    if lay == 'fragment_live_orderlist':
        e.set(_ANDROID + 'theme', '@style/ThemeOverlay.AppCompat.Dark')
    else:
        e.set(_ANDROID + 'textColor', '#FFFFFFFF')
    return _xml_text(root)


def room_views_start_gone(lay, text):
    """The video room's page (fragment_live_content, ContentFragment): two views that the code shows
    only on a condition start gone. live_content_create_pk, the host's PK entry: refreshMenu shows it when the host's menu
    has createpk (LiveAnchorActivity's refreshRoom), and LivePlayActivity never hides it, so every viewer's room showed
    the host's PK square between 发送 and the gift button, its tap loading the host's PK list. live_content_record_view
    (RecordView, the screen-record panel: its ring and "cancel"): only the viewer menu's "screen" entry is meant to show
    it, and it was drawn under the header of every video room. Returns the layout's text."""
    if lay != 'fragment_live_content':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) in ('live_content_create_pk', 'live_content_record_view'):
            e.set(_ANDROID + 'visibility', 'gone')
    return _xml_text(root)


def pk_choice_rows(lay, text):
    """The voice room's PK choice (dialog_audio_room_outside_pk_select, LiveAudioRoomPkPlayDialog): its
    title beside the rule's and the rank's icons (outside_pk_rank, which opens the PK rank, 48dp), then the two choices,
    each click row (pk_select_layoutN, which the code tags with its key and taps) holding its icon, its title over its
    words and its corner label (label_layoutN: its picture under its word). Stacked apart, the rows held only a
    placeholder word and the titles (站内PK, 跨房PK) lay outside them: a tap on a title chose nothing. Returns the
    layout's text."""
    if lay != 'dialog_audio_room_outside_pk_select':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root if _vid(e)}
    for e in list(root):
        root.remove(e)
    root.set(_ANDROID + 'background', '#FFFFFFFF')
    root.set(_ANDROID + 'padding', '12dp')
    top = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal', gravity='center_vertical')
    root.append(top)
    _sized(found['title_cancle'], '0dp', 'wrap_content')
    found['title_cancle'].set(_ANDROID + 'layout_weight', '1')
    found['title_cancle'].set(_ANDROID + 'textSize', '18sp')
    for i, size in (('title_cancle', None), ('rule_icon_iv', '32dp'), ('outside_pk_rank', '48dp')):
        if size:
            _sized(found[i], size, size)
        top.append(found[i])
    for n in '12':
        row = found['pk_select_layout' + n]
        for e in list(row):
            row.remove(e)
        row.tag = 'LinearLayout'
        _sized(row, 'match_parent', 'wrap_content')
        for k, v in (('orientation', 'horizontal'), ('gravity', 'center_vertical'), ('minHeight', '64dp'), ('layout_marginTop', '8dp'),
                     ('background', '#FFF3EEFB'), ('padding', '8dp')):
            row.set(_ANDROID + k, v)
        _sized(found['pk_icon_iv' + n], '40dp', '40dp')
        row.append(found['pk_icon_iv' + n])
        words = _el('LinearLayout', '0dp', 'wrap_content', orientation='vertical', layout_weight='1', paddingStart='8dp')
        for i in ('pk_title_tv' + n, 'pk_desc_tv' + n):
            words.append(found[i])
        found['pk_title_tv' + n].set(_ANDROID + 'textSize', '16sp')
        row.append(words)
        label = found['label_layout' + n]
        _sized(label, 'wrap_content', 'wrap_content')
        for i in ('label_bg_iv' + n, 'label_title_tv' + n):
            _sized(found[i], 'wrap_content', 'wrap_content')
            label.append(found[i])
        row.append(label)
        root.append(row)
    return _xml_text(root)


def photo_viewer_pager_page(lay, text):
    """The photo viewer (PhotosActivity's activity_photos): a profile's photo, a moment's pictures and the
    CP album open there. Its pager (pager) stood in the lower third of the page's column, under the scrolled column of
    the code's small views and the empty container (wrap_container), its photo a 64-px square at the window's foot.
    The pager fills the page on a black face, the empty container over it; the close (closeButton, finish), the count
    (pageIndicator, N/M) and the more button (moreButton, the menu with save and report) lie over its top in a strip of
    their own, white on a dark face (×, the count, ⋯); the other views (the accost panel, the praise and unlock views)
    scroll in a 160dp strip over its foot. Its page (item_pager_image, also the chat's picture pager's,
    ImagePagerFragment) is the photo (image) over the whole page, the spinner (loading) at its middle, the entry-7
    thumbnail (thumbImage, which the code shows only there) starting gone, and the unlock button (btn_unlock) in its
    unlock group (unlocklayout, which the code hides on every page), not a blank bar over the photo. Returns the
    layout's text."""
    if lay == 'item_pager_image':
        root = _xml_root(text)
        found = {_vid(e): e for e in root if _vid(e)}
        if root.tag != 'LinearLayout' or set(found) != {'btn_unlock', 'image', 'loading', 'thumbImage', 'unlocklayout'}:
            return text
        for e in list(root):
            root.remove(e)
        root.tag = 'FrameLayout'
        root.attrib.pop(_ANDROID + 'orientation', None)
        _sized(root, 'match_parent', 'match_parent')
        for i in ('image', 'thumbImage'):
            _sized(found[i], 'match_parent', 'match_parent')
            root.append(found[i])
        found['thumbImage'].set(_ANDROID + 'visibility', 'gone')
        for i in ('loading', 'unlocklayout'):
            _sized(found[i], 'wrap_content', 'wrap_content')
            found[i].set(_ANDROID + 'layout_gravity', 'center')
            root.append(found[i])
        found['unlocklayout'].set(_ANDROID + 'visibility', 'gone')
        _sized(found['btn_unlock'], 'wrap_content', 'wrap_content')
        found['unlocklayout'].append(found['btn_unlock'])
        return _xml_text(root)
    if lay != 'activity_photos':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if not {'pager', 'wrap_container', 'closeButton', 'pageIndicator', 'moreButton'} <= set(found) or len(root) != 1:
        return text
    column = root[0]
    scroll = next((e for e in column if e.tag == 'ScrollView'), None)
    if scroll is None or found['pager'] not in list(column) or found['wrap_container'] not in list(column):
        return text
    root.remove(column)
    root.set(_ANDROID + 'background', '#FF000000')
    for i in ('pager', 'wrap_container'):
        _sized(found[i], 'match_parent', 'match_parent')
        root.append(found[i])
    _sized(scroll, 'match_parent', '160dp')
    scroll.set(_ANDROID + 'layout_alignParentBottom', 'true')
    scroll.set(_ANDROID + 'background', '#66000000')
    root.append(scroll)
    top = _el('LinearLayout', 'match_parent', '48dp', orientation='horizontal', gravity='center_vertical', background='#66000000',
              layout_alignParentTop='true')
    for i, word in (('closeButton', '×'), ('pageIndicator', None), ('moreButton', '⋯')):
        e = found[i]
        _out_of_chain(root, e)
        if word:
            _sized(e, '48dp', '48dp')
            for k, v in (('text', word), ('textSize', '20sp'), ('padding', '0dp'), ('minWidth', '48dp'), ('background', '@android:color/transparent')):
                e.set(_ANDROID + k, v)
        else:
            _sized(e, '0dp', 'wrap_content')
            e.set(_ANDROID + 'layout_weight', '1')
            e.set(_ANDROID + 'gravity', 'center')
            e.set(_ANDROID + 'textSize', '16sp')
        e.set(_ANDROID + 'textColor', '#FFFFFFFF')
        top.append(e)
    root.append(top)
    return _xml_text(root)


def inside_pk_dialogs(lay, text):
    """站内PK's setting (dialog_audio_room_inside_pk_setting, LiveAudioRoomPkInsideStartDialog) and its
    length picker (dialog_audio_room_pk_time, LiveAudioRoomPKSettingTimeDialog): the setting's title, picture and words,
    then its length row (time_layout, which the code taps to open the picker) holding its name and the length chosen side
    by side, and its start button (positiveBtn) a 48dp button face at the foot; the picker's title (title_cancle, which
    also cancels) beside its confirm group (title_ok) over the wheel. Stacked apart, the length row was a frame whose two
    texts lay one over the other and the title lay under the start button. Both on a white sheet. Returns the layout's
    text."""
    if lay not in ('dialog_audio_room_inside_pk_setting', 'dialog_audio_room_pk_time'):
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    root.set(_ANDROID + 'background', '#FFFFFFFF')
    root.set(_ANDROID + 'padding', '12dp')
    found['title_cancle'].set(_ANDROID + 'textSize', '18sp')
    if lay == 'dialog_audio_room_pk_time':
        top = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal', gravity='center_vertical')
        for i in ('title_cancle', 'title_ok'):
            root.remove(found[i])
            top.append(found[i])
        _sized(found['title_cancle'], '0dp', 'wrap_content')
        found['title_cancle'].set(_ANDROID + 'layout_weight', '1')
        _sized(found['title_ok'], 'wrap_content', '48dp')
        found['title_ok'].set(_ANDROID + 'gravity', 'center')
        root.insert(0, top)
        return _xml_text(root)
    for e in list(root):
        root.remove(e)
    row = found['time_layout']
    row.tag = 'LinearLayout'
    row.set(_ANDROID + 'orientation', 'horizontal')
    row.set(_ANDROID + 'gravity', 'center_vertical')
    for i, w in (('time_title_tv', '0dp'), ('time_desc_tv', 'wrap_content')):
        row.remove(found[i])
        _sized(found[i], w, 'wrap_content')
        row.append(found[i])
    found['time_title_tv'].set(_ANDROID + 'layout_weight', '1')
    for k, v in (('layout_height', '48dp'), ('gravity', 'center'), ('background', '#FFA570F6'), ('textColor', '#FFFFFFFF'),
                 ('layout_marginTop', '8dp')):
        found['positiveBtn'].set(_ANDROID + k, v)
    for i in ('title_cancle', 'content_image', 'content_tv', 'time_layout', 'extra_layout', 'positiveBtn'):
        root.append(found[i])
    return _xml_text(root)


def inside_pk_view(lay, text):
    """The voice room's running 站内PK: the room's page (layout_live_audio_room) stood its container
    (layout_pk_inside_container, which LiveAudioRoomView fills with LiveAudioRoomPkInsideView while pk_data's pk_type is
    "1") at its column's foot, under the room's message list and input bar: it lies under the top margin view (which the
    code keeps for this PK), over the room's seats. The PK view (layout_live_audio_room_pk_inside_view) stacked each view
    in one column, its PK bar (live_audio_room_pk_view) under the start animation's empty texts and the eight seats under
    the bar's foot, each relation frame 48dp though the code keeps them invisible: the bar first, the start animation
    (live_audio_room_pk_animation_view) drawn over it, then the seats in two rows of four (0-3, 4-7, as the code counts
    them), then the backgrounds, relation icons and animations, the frames of no height until they have a face. Its close
    (live_audio_room_inside_close_pk_alert_layout, LiveAudioRoomInsideClosePkDialog, a sheet at the foot) stacked its
    two buttons, each of a text's height, over its words and its title, black on the room: on a white sheet, the title
    over the words, then the cancel (tv_cancel) beside the confirm's group (wrap_tv_confirm with tv_confirm) in a 48dp
    row. Only where the layouts hold those ids. Returns the layout's text."""
    if lay not in ('layout_live_audio_room', 'layout_live_audio_room_pk_inside_view', 'live_audio_room_inside_close_pk_alert_layout'):
        return text
    root = _xml_root(text)
    parent = {c: q for q in root.iter() for c in q}
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if lay == 'live_audio_room_inside_close_pk_alert_layout':
        if not {'tv_title', 'tv_content_10', 'tv_cancel', 'wrap_tv_confirm', 'tv_confirm'} <= set(found):
            return text
        for e in list(root):
            root.remove(e)
        root.tag = 'LinearLayout'
        for k, v in (('orientation', 'vertical'), ('background', '#FFFFFFFF'), ('padding', '16dp')):
            root.set(_ANDROID + k, v)
        for i, size in (('tv_title', '18sp'), ('tv_content_10', '14sp')):
            found[i].attrib.pop(_ANDROID + 'layout_below', None)
            for k, v in (('gravity', 'center'), ('textSize', size), ('textColor', '#FF333333'), ('paddingBottom', '12dp')):
                found[i].set(_ANDROID + k, v)
            root.append(found[i])
        row = _el('LinearLayout', 'match_parent', '48dp', orientation='horizontal')
        confirm, box = found['tv_confirm'], found['wrap_tv_confirm']
        box.tag = 'FrameLayout'
        for e, face in ((found['tv_cancel'], '#FFEEEEEE'), (box, '#FFA570F6')):
            _sized(e, '0dp', 'match_parent')
            e.set(_ANDROID + 'layout_weight', '1')
            e.set(_ANDROID + 'background', face)
            row.append(e)
        for e, words in ((found['tv_cancel'], '#FF333333'), (confirm, '#FFFFFFFF')):
            e.set(_ANDROID + 'layout_height', 'match_parent')
            e.set(_ANDROID + 'gravity', 'center')
            e.set(_ANDROID + 'textColor', words)
        found['tv_cancel'].set(_ANDROID + 'layout_marginRight', '8dp')
        root.append(row)
        return _xml_text(root)
    if lay == 'layout_live_audio_room':
        if not {'layout_pk_inside_container', 'layout_top_margin'} <= set(found):
            return text
        box, top = found['layout_pk_inside_container'], found['layout_top_margin']
        parent[box].remove(box)
        parent[top].insert(list(parent[top]).index(top) + 1, box)
        return _xml_text(root)
    seats = ['view_live_audio_room_inside_user_%d' % i for i in range(8)]
    if not {'live_audio_room_pk_view', 'live_audio_room_pk_animation_view', *seats} <= set(found) or found[seats[0]] not in list(root):
        return text
    bar = _el('FrameLayout', 'match_parent', 'wrap_content')
    for i in ('live_audio_room_pk_view', 'live_audio_room_pk_animation_view'):
        root.remove(found[i])
        bar.append(found[i])
    rows = [_el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal') for _ in range(2)]
    for n, i in enumerate(seats):
        root.remove(found[i])
        _sized(found[i], '0dp', 'wrap_content')
        found[i].set(_ANDROID + 'layout_weight', '1')
        rows[n // 4].append(found[i])
    for n in '0246':
        found['view_live_audio_room_inside_slot_%s_frame' % n].set(_ANDROID + 'layout_height', 'wrap_content')
    for n, e in enumerate([bar] + rows):
        root.insert(n, e)
    return _xml_text(root)


def inside_pk_seat(lay, text):
    """A seat of the running 站内PK (live_audio_room_pk_inside_user_view, LiveAudioRoomPkInsideUserView, eight in
    layout_live_audio_room_pk_inside_view): its views stood in one column, the face's pictures 48dp bars of nothing and
    the texts in a group (invite_view) the code hides on an empty seat, so the seat showed neither its number nor its
    user. As the room's seat (seat_cell): a 56dp face, the view the code clicks (bottom_divider, avatarContainer) holding
    the empty seat's face (empty_layout), the avatar frame and the seat's pictures (the closed mic a small disc at its
    foot); over it the user's part (invite_view, shown on a taken seat, its tap opening the user's card): the user's
    pictures on a 56dp face, then the name and the seat's other texts under it, white, one line each. Only where the layout holds those ids. Returns the layout's text."""
    if lay != 'live_audio_room_pk_inside_user_view':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    pictures = ['empty_layout', 'avatar_frame_view', 'apply_avatar_view', 'apply_layout', 'voice_anim_view', 'emoji_svga_view',
                'avatar_icon', 'mic_status_view', 'invite_view']
    texts = ['nickname_view', 'position_name_view', 'apply_text_view', 'control_view', 'label_view', 'gold_num_view']
    if not {'bottom_divider', 'id_update_text_size', *pictures, *texts} <= set(found):
        return text
    column = _el('FrameLayout', 'match_parent', 'wrap_content', padding='4dp')
    face = found['bottom_divider']
    face.tag = 'FrameLayout'
    face.attrib.clear()
    for k in list(face):
        face.remove(k)
    for k, v in (('id', '@+id/bottom_divider'), ('layout_width', '56dp'), ('layout_height', '56dp'), ('layout_gravity', 'top|center_horizontal')):
        face.set(_ANDROID + k, v)
    column.append(face)
    user = found['invite_view']
    user.tag = 'LinearLayout'
    user.text = None
    for k in list(user):
        user.remove(k)
    user.attrib.clear()
    for k, v in (('id', '@+id/invite_view'), ('layout_width', 'match_parent'), ('layout_height', 'wrap_content'), ('orientation', 'vertical'), ('gravity', 'center_horizontal')):
        user.set(_ANDROID + k, v)
    user_face = _el('FrameLayout', '56dp', '56dp')
    user.append(user_face)
    column.append(user)
    for i in pictures[:-1]:
        e = found[i]
        for k in list(e):
            e.remove(k)
        e.attrib.clear()
        e.set(_ANDROID + 'id', '@+id/' + i)
        _sized(e, 'match_parent', 'match_parent')
        (face if i in ('empty_layout', 'avatar_frame_view', 'apply_layout') else user_face).append(e)
    found['empty_layout'].set(_ANDROID + 'background', _placeholder_shape('seat_empty_face', '#33FFFFFF', '#CCFFFFFF'))
    found['avatar_frame_view'].set(_ANDROID + 'background', _placeholder_shape('seat_avatar_face', '#FF7E57C2', '#FFFFFFFF'))
    mic = found['mic_status_view']
    _sized(mic, '18dp', '18dp')
    mic.set(_ANDROID + 'layout_gravity', 'bottom|end')
    mic.set(_ANDROID + 'src', _placeholder_shape('seat_mic_closed', '#FF90A4AE', '#FFFFFFFF'))
    for i in texts:
        e = _el('TextView', 'wrap_content', 'wrap_content', id='@+id/' + i, maxLines='1', ellipsize='end', textSize='11sp', textColor='#FFFFFFFF')
        user.append(e)
    column.append(_el('View', '0dp', '0dp', id='@+id/id_update_text_size'))   # (an id the code tags views with)
    return _xml_text(column)


def pk_random_card_start_gone(lay, text):
    """The room's page (fragment_live_content, ContentFragment, every live and voice room): the random-PK
    waiting card (live_content_pk_random, AudioRoomPkRandomView) shows only through its show(), and it lay over the top bar
    with empty texts in every room, a finger there asking audio_room_stop_random_pk. It starts gone, as
    room_views_start_gone has the PK entry and the record view start. Returns the layout's text."""
    if lay != 'fragment_live_content':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) == 'live_content_pk_random':
            e.set(_ANDROID + 'visibility', 'gone')
    return _xml_text(root)


_AUDIO_PK_PAGE = {
    'layout_audio_room_pk_parent_fragment': ({'container'}, """<RelativeLayout xmlns:android="http://schemas.android.com/apk/res/android"
    android:layout_width="match_parent" android:layout_height="match_parent">
    <FrameLayout android:id="@+id/container" android:layout_width="match_parent" android:layout_height="320dp"
        android:layout_alignParentBottom="true" android:background="PANEL_BACKDROP" />
</RelativeLayout>"""),
    'layout_audio_room_outside_pk_initiade_fragment': ({'rv_list', 'iv_record', 'iv_setting', 'iv_pk_back', 'tv_subtitle', 'tv_title'}, """<RelativeLayout xmlns:android="http://schemas.android.com/apk/res/android" xmlns:app="http://schemas.android.com/apk/res-auto"
    android:layout_width="match_parent" android:layout_height="match_parent">
    <ImageView android:id="@+id/iv_pk_back" android:layout_width="48dp" android:layout_height="48dp" android:src="@drawable/placeholder_button" />
    <ImageView android:id="@+id/iv_setting" android:layout_width="48dp" android:layout_height="48dp" android:layout_alignParentRight="true" android:src="@drawable/placeholder_button" />
    <ImageView android:id="@+id/iv_record" android:layout_width="48dp" android:layout_height="48dp" android:layout_toLeftOf="@id/iv_setting" android:src="@drawable/placeholder_button" />
    <TextView android:id="@+id/tv_title" android:layout_width="wrap_content" android:layout_height="wrap_content" android:layout_toRightOf="@id/iv_pk_back"
        android:layout_toLeftOf="@id/iv_record" android:textColor="#FF333333" android:textSize="16sp" />
    <TextView android:id="@+id/tv_subtitle" android:layout_width="wrap_content" android:layout_height="wrap_content" android:layout_below="@id/tv_title"
        android:layout_toRightOf="@id/iv_pk_back" android:layout_toLeftOf="@id/iv_record" android:textColor="#FF808080" android:textSize="12sp" />
    <androidx.recyclerview.widget.RecyclerView android:id="@+id/rv_list" android:layout_width="match_parent" android:layout_height="match_parent"
        android:layout_below="@id/iv_pk_back" app:layoutManager="androidx.recyclerview.widget.LinearLayoutManager" />
</RelativeLayout>"""),
    'layout_audio_room_pk_initiate_header': ({'cl_random_pk', 'endTime', 'iv_icon', 'tv_btn_subtitle', 'tv_btn_title', 'iv_search', 'll_search_view', 'tv_btn', 'tv_hint', 'tv_rule'}, """<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android" xmlns:app="http://schemas.android.com/apk/res-auto"
    android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical">
    <LinearLayout android:id="@+id/ll_search_view" android:layout_width="match_parent" android:layout_height="48dp" android:orientation="horizontal" android:gravity="center_vertical">
        <ImageView android:id="@+id/iv_search" android:layout_width="48dp" android:layout_height="48dp" android:src="@drawable/placeholder_button" />
        <TextView android:id="@+id/tv_hint" android:layout_width="wrap_content" android:layout_height="wrap_content" android:textColor="#FF808080" />
    </LinearLayout>
    <androidx.constraintlayout.widget.ConstraintLayout android:id="@+id/cl_random_pk" android:layout_width="match_parent" android:layout_height="wrap_content" android:minHeight="64dp" android:padding="8dp">
        <ImageView android:id="@+id/iv_icon" android:layout_width="48dp" android:layout_height="48dp" android:src="@drawable/placeholder_button"
            app:layout_constraintStart_toStartOf="parent" app:layout_constraintTop_toTopOf="parent" />
        <TextView android:id="@+id/tv_btn_title" android:layout_width="wrap_content" android:layout_height="wrap_content" android:layout_marginStart="8dp" android:textColor="#FF333333"
            app:layout_constraintStart_toEndOf="@id/iv_icon" app:layout_constraintTop_toTopOf="parent" />
        <TextView android:id="@+id/tv_btn_subtitle" android:layout_width="0dp" android:layout_height="wrap_content" android:layout_marginStart="8dp" android:textColor="#FF808080" android:textSize="12sp"
            app:layout_constraintStart_toEndOf="@id/iv_icon" app:layout_constraintEnd_toStartOf="@id/tv_btn" app:layout_constraintTop_toBottomOf="@id/tv_btn_title" />
        <TextView android:id="@+id/endTime" android:layout_width="wrap_content" android:layout_height="wrap_content" android:layout_marginStart="8dp" android:textColor="#FF808080" android:textSize="12sp"
            app:layout_constraintStart_toEndOf="@id/iv_icon" app:layout_constraintTop_toBottomOf="@id/tv_btn_subtitle" />
        <TextView android:id="@+id/tv_btn" android:layout_width="wrap_content" android:layout_height="36dp" android:gravity="center" android:paddingHorizontal="12dp"
            android:background="@drawable/text_button_background" android:textColor="#FFFFFFFF"
            app:layout_constraintEnd_toEndOf="parent" app:layout_constraintTop_toTopOf="parent" app:layout_constraintBottom_toBottomOf="parent" />
    </androidx.constraintlayout.widget.ConstraintLayout>
    <TextView android:id="@+id/tv_rule" android:layout_width="wrap_content" android:layout_height="wrap_content" android:padding="8dp" android:textColor="#FF808080" />
</LinearLayout>"""),
    'item_audio_room_pk_initiate_list': ({'btn_pk_action', 'iv_rank_icon', 'rl_root', 'tv_join_num', 'tv_title', 'tv_user_name', 'user_avatar_iv'}, """<RelativeLayout xmlns:android="http://schemas.android.com/apk/res/android"
    android:id="@+id/rl_root" android:layout_width="match_parent" android:layout_height="64dp" android:paddingHorizontal="12dp">
    <ImageView android:id="@+id/user_avatar_iv" android:layout_width="48dp" android:layout_height="48dp" android:layout_centerVertical="true" android:src="@drawable/placeholder_button" />
    <TextView android:id="@+id/btn_pk_action" android:layout_width="wrap_content" android:layout_height="36dp" android:layout_alignParentRight="true" android:layout_centerVertical="true"
        android:gravity="center" android:paddingHorizontal="12dp" android:background="@drawable/text_button_background" android:textColor="#FFFFFFFF" />
    <TextView android:id="@+id/tv_user_name" android:layout_width="wrap_content" android:layout_height="wrap_content" android:layout_marginLeft="8dp" android:layout_marginTop="10dp"
        android:layout_toRightOf="@id/user_avatar_iv" android:textColor="#FF333333" />
    <ImageView android:id="@+id/iv_rank_icon" android:layout_width="16dp" android:layout_height="16dp" android:layout_alignTop="@id/tv_user_name" android:layout_toRightOf="@id/tv_user_name" />
    <TextView android:id="@+id/tv_join_num" android:layout_width="wrap_content" android:layout_height="wrap_content" android:layout_marginLeft="8dp" android:layout_below="@id/tv_user_name"
        android:layout_toRightOf="@id/user_avatar_iv" android:textColor="#FF808080" android:textSize="12sp" />
    <TextView android:id="@+id/tv_title" android:layout_width="wrap_content" android:layout_height="wrap_content" android:visibility="gone" />
</RelativeLayout>"""),
    'layout_audioroom_random_pk_card': ({'avatar_iv', 'button_tv', 'countdown_tv', 'icon_iv', 'title_tv'}, """<RelativeLayout xmlns:android="http://schemas.android.com/apk/res/android"
    android:layout_width="match_parent" android:layout_height="wrap_content" android:background="PANEL_BACKDROP" android:padding="8dp">
    <ImageView android:id="@+id/icon_iv" android:layout_width="match_parent" android:layout_height="48dp" android:scaleType="centerCrop" />
    <ImageView android:id="@+id/avatar_iv" android:layout_width="48dp" android:layout_height="48dp" android:src="@drawable/placeholder_button" />
    <TextView android:id="@+id/button_tv" android:layout_width="wrap_content" android:layout_height="36dp" android:layout_alignParentRight="true" android:layout_marginTop="6dp"
        android:gravity="center" android:paddingHorizontal="12dp" android:background="@drawable/text_button_background" android:textColor="#FFFFFFFF" />
    <TextView android:id="@+id/title_tv" android:layout_width="wrap_content" android:layout_height="wrap_content" android:layout_marginLeft="8dp"
        android:layout_toRightOf="@id/avatar_iv" android:layout_toLeftOf="@id/button_tv" android:textColor="#FF333333" />
    <TextView android:id="@+id/countdown_tv" android:layout_width="wrap_content" android:layout_height="wrap_content" android:layout_marginLeft="8dp" android:layout_below="@id/title_tv"
        android:layout_toRightOf="@id/avatar_iv" android:textColor="#FF808080" android:textSize="12sp" />
</RelativeLayout>"""),
    'live_audio_room_invite_pk_bottom_dialog': ({'avatar_iv', 'inside_bottom_bar', 'iv_sender_gift_icon', 'tv_accept', 'tv_not_accept', 'tv_pktime_desc', 'tv_pktime_title',
                                                 'tv_refuse', 'tv_room_name', 'tv_subtitle', 'tv_title'}, """<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"
    android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical" android:background="PANEL_BACKDROP" android:padding="16dp">
    <TextView android:id="@+id/tv_title" android:layout_width="match_parent" android:layout_height="wrap_content" android:gravity="center" android:textColor="#FF333333" android:textSize="16sp" />
    <TextView android:id="@+id/tv_subtitle" android:layout_width="match_parent" android:layout_height="wrap_content" android:gravity="center" android:textColor="#FF808080" />
    <LinearLayout android:layout_width="match_parent" android:layout_height="64dp" android:orientation="horizontal" android:gravity="center_vertical">
        <ImageView android:id="@+id/avatar_iv" android:layout_width="48dp" android:layout_height="48dp" android:src="@drawable/placeholder_button" />
        <TextView android:id="@+id/tv_room_name" android:layout_width="wrap_content" android:layout_height="wrap_content" android:layout_marginLeft="8dp" android:textColor="#FF333333" />
        <ImageView android:id="@+id/iv_sender_gift_icon" android:layout_width="16dp" android:layout_height="16dp" />
    </LinearLayout>
    <LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="horizontal">
        <TextView android:id="@+id/tv_pktime_title" android:layout_width="wrap_content" android:layout_height="wrap_content" android:textColor="#FF808080" />
        <TextView android:id="@+id/tv_pktime_desc" android:layout_width="wrap_content" android:layout_height="wrap_content" android:textColor="#FF333333" />
    </LinearLayout>
    <TextView android:id="@+id/tv_not_accept" android:layout_width="wrap_content" android:layout_height="48dp" android:minWidth="48dp" android:gravity="center_vertical" android:textColor="#FF808080" />
    <View android:id="@+id/tag_first" android:layout_width="0dp" android:layout_height="0dp" android:visibility="gone" />
    <LinearLayout android:id="@+id/inside_bottom_bar" android:layout_width="match_parent" android:layout_height="48dp" android:orientation="horizontal">
        <TextView android:id="@+id/tv_refuse" android:layout_width="0dp" android:layout_height="match_parent" android:layout_weight="1" android:layout_marginRight="8dp" android:gravity="center"
            android:background="@drawable/text_button_background" android:textColor="#FFFFFFFF" />
        <TextView android:id="@+id/tv_accept" android:layout_width="0dp" android:layout_height="match_parent" android:layout_weight="1" android:gravity="center"
            android:background="@drawable/text_button_background" android:textColor="#FFFFFFFF" />
    </LinearLayout>
</LinearLayout>"""),
}


_PK_RANK_ROW = """<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"
    android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="ORIENTATION" android:gravity="center_vertical" android:minHeight="MIN_HEIGHT"
    android:paddingHorizontal="12dp">
    <TextView android:id="@+id/tv_num" android:layout_width="32dp" android:layout_height="wrap_content" android:gravity="center" android:textColor="#FF808080" android:visibility="ROOM" />
    <FrameLayout android:layout_width="40dp" android:layout_height="40dp" android:visibility="ROOM">
        <ImageView android:id="@+id/iv_room_bg" android:layout_width="match_parent" android:layout_height="match_parent" android:scaleType="centerCrop" android:background="#FFEEEEEE" />
        <FrameLayout android:id="@+id/fl_audio_room_pk_states" android:layout_width="16dp" android:layout_height="16dp" android:layout_gravity="bottom|end">
            <com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView android:id="@+id/svg_iv" android:layout_width="match_parent" android:layout_height="match_parent" />
        </FrameLayout>
    </FrameLayout>
    <TextView android:id="@+id/tv_room_name" android:layout_width="0dp" android:layout_height="wrap_content" android:layout_weight="1" android:layout_marginStart="8dp"
        android:singleLine="true" android:textColor="#FF333333" android:visibility="ROOM" />
    <TextView android:id="@+id/tv_num_pk_value" android:layout_width="wrap_content" android:layout_height="wrap_content" android:textColor="#FFFF5A5A" android:visibility="ROOM" />
    <com.obdario.audioroom.view.AudioRoomOutsidePkRankHeaderView android:id="@+id/ll_view" android:layout_width="match_parent" android:layout_height="wrap_content"
        android:visibility="TOP" />
    <TextView android:id="@+id/tv_empty_desc" android:layout_width="match_parent" android:layout_height="wrap_content" android:gravity="center" android:padding="12dp"
        android:textColor="#FF808080" android:textSize="12sp" android:visibility="FOOT" />
</LinearLayout>"""

_PK_RANK_SLOT = """<LinearLayout android:layout_width="0dp" android:layout_height="wrap_content" android:layout_weight="1" android:orientation="vertical" android:gravity="center_horizontal">
        <FrameLayout android:layout_width="SIZE" android:layout_height="SIZE">
            <ImageView android:id="@+id/rankN_click_view" android:layout_width="match_parent" android:layout_height="match_parent" android:src="@drawable/placeholder_button" />
            <FrameLayout android:id="@+id/rankN_container_view" android:layout_width="match_parent" android:layout_height="match_parent" android:background="#FFEEEEEE" />
            <ImageView android:id="@+id/rankN_avatar_view" android:layout_width="match_parent" android:layout_height="match_parent" android:scaleType="centerCrop" android:background="#FFEEEEEE" />
            <FrameLayout android:id="@+id/rankN_live_container_view" android:layout_width="20dp" android:layout_height="20dp" android:layout_gravity="bottom|end">
                <com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView android:id="@+id/rankN_live_svg_view" android:layout_width="match_parent" android:layout_height="match_parent" />
            </FrameLayout>
        </FrameLayout>
        <TextView android:id="@+id/rankN_value_view" android:layout_width="wrap_content" android:layout_height="wrap_content" android:layout_marginTop="4dp" android:textColor="#FFFF5A5A" />
    </LinearLayout>"""

_PK_RANK_PAGE = {
    'audioroom_outside_rank_dialog': """<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"
    android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical" android:background="PANEL_BACKDROP">
    <ImageView android:id="@+id/iv_top" android:layout_width="match_parent" android:layout_height="wrap_content" android:adjustViewBounds="true" />
    <LinearLayout android:layout_width="match_parent" android:layout_height="48dp" android:orientation="horizontal" android:gravity="center_vertical" android:paddingStart="12dp">
        <TextView android:id="@+id/tv_title" android:layout_width="0dp" android:layout_height="wrap_content" android:layout_weight="1" android:textColor="#FF333333" android:textSize="16sp" />
        <ImageView android:id="@+id/iv_rule" android:layout_width="32dp" android:layout_height="32dp" />
        <ImageView android:id="@+id/tv_close" android:layout_width="48dp" android:layout_height="48dp" android:src="@drawable/placeholder_button" />
    </LinearLayout>
    <LinearLayout android:layout_width="wrap_content" android:layout_height="wrap_content" android:orientation="horizontal" android:paddingHorizontal="12dp">
        <TextView android:id="@+id/tv_hours" android:layout_width="wrap_content" android:layout_height="wrap_content" android:textColor="#FF333333" />
        <TextView android:layout_width="wrap_content" android:layout_height="wrap_content" android:text=":" android:textColor="#FF333333" />
        <TextView android:id="@+id/tv_mins" android:layout_width="wrap_content" android:layout_height="wrap_content" android:textColor="#FF333333" />
        <TextView android:layout_width="wrap_content" android:layout_height="wrap_content" android:text=":" android:textColor="#FF333333" />
        <TextView android:id="@+id/tv_sec" android:layout_width="wrap_content" android:layout_height="wrap_content" android:textColor="#FF333333" />
    </LinearLayout>
    <LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="horizontal">
        <FrameLayout android:id="@+id/cl_tab1" android:layout_width="wrap_content" android:layout_height="wrap_content">
            <ImageView android:id="@+id/iv_tab1" android:layout_width="wrap_content" android:layout_height="wrap_content" />
            <ImageView android:id="@+id/iv_tab1_pk" android:layout_width="wrap_content" android:layout_height="wrap_content" />
        </FrameLayout>
        <FrameLayout android:id="@+id/cl_tab2" android:layout_width="wrap_content" android:layout_height="wrap_content">
            <ImageView android:id="@+id/iv_tab2" android:layout_width="wrap_content" android:layout_height="wrap_content" />
            <ImageView android:id="@+id/iv_tab2_pk" android:layout_width="wrap_content" android:layout_height="wrap_content" />
        </FrameLayout>
    </LinearLayout>
    <androidx.recyclerview.widget.RecyclerView android:id="@+id/rv_list" android:layout_width="match_parent" android:layout_height="300dp" />
    <LinearLayout android:id="@+id/cl_pk_container" android:layout_width="match_parent" android:layout_height="56dp" android:orientation="horizontal" android:gravity="center_vertical"
        android:paddingHorizontal="12dp" android:background="#FFF3EEFB">
        <TextView android:id="@+id/tv_rank" android:layout_width="32dp" android:layout_height="wrap_content" android:gravity="center" android:textColor="#FF808080" />
        <ImageView android:id="@+id/iv_head" android:layout_width="40dp" android:layout_height="40dp" android:scaleType="centerCrop" android:background="#FFEEEEEE" />
        <TextView android:id="@+id/tv_nick" android:layout_width="0dp" android:layout_height="wrap_content" android:layout_weight="1" android:layout_marginStart="8dp"
            android:singleLine="true" android:textColor="#FF333333" />
        <TextView android:id="@+id/tv_hotValue" android:layout_width="wrap_content" android:layout_height="wrap_content" android:textColor="#FFFF5A5A" />
    </LinearLayout>
</LinearLayout>""",
    'audio_room_outside_pk_rank_header_view': """<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"
    android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="horizontal" android:gravity="bottom" android:padding="8dp">
    """ + _PK_RANK_SLOT.replace('rankN', 'rank2').replace('SIZE', '56dp') + """
    """ + _PK_RANK_SLOT.replace('rankN', 'rank1').replace('SIZE', '72dp') + """
    """ + _PK_RANK_SLOT.replace('rankN', 'rank3').replace('SIZE', '56dp') + """
</LinearLayout>""",
    'item_audio_room_outside_pk_rank': _PK_RANK_ROW.replace('ORIENTATION', 'horizontal').replace('MIN_HEIGHT', '56dp').replace('ROOM', 'visible')
        .replace('TOP', 'gone').replace('FOOT', 'gone'),
    'item_audio_room_outside_pk_rank_type': _PK_RANK_ROW.replace('ORIENTATION', 'vertical').replace('MIN_HEIGHT', '0dp').replace('ROOM', 'gone')
        .replace('TOP', 'visible').replace('FOOT', 'gone'),
    'item_audio_room_outside_pk_rank_bottom': _PK_RANK_ROW.replace('ORIENTATION', 'vertical').replace('MIN_HEIGHT', '0dp').replace('ROOM', 'gone')
        .replace('TOP', 'gone').replace('FOOT', 'visible'),
    'layout_pk_rank_empty': """<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"
    android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical" android:gravity="center_horizontal" android:padding="24dp">
    <ImageView android:id="@+id/ic_empty" android:layout_width="wrap_content" android:layout_height="wrap_content" />
    <TextView android:id="@+id/empty_tv" android:layout_width="wrap_content" android:layout_height="wrap_content" android:layout_marginTop="8dp" android:textColor="#FF808080" />
</LinearLayout>""",
}


def pk_rank_page(lay, text):
    """The voice room's PK rank: AudioRoomOutsidePkRankDialog's sheet (audioroom_outside_rank_dialog) holds
    the top picture, the title beside the rule and close icons, the countdown's hours:minutes:seconds, the tabs' pictures,
    the rank's list (300dp) and the own room's row (cl_pk_container: its place, picture, name and score side by side);
    stacked apart, the own room's row was an empty frame above the tabs, its texts strewn below it, and the list under
    all. The list's three row types (AudioRoomOutsidePkRankAdapter's item layouts, each holding every id the adapter
    looks up): a room's row (its place, picture with the live mark, name and score side by side), the top three's row
    (only the header view, AudioRoomOutsidePkRankHeaderView) and the foot's words (only tv_empty_desc); the header view's
    layout: the second, first (larger) and third rooms' pictures side by side, each over its score, the tap area (its
    picture, which the code taps) under the empty slot's face and the room's picture (neither takes a finger), the live
    mark over them. Each stood as every view the adapter binds, stacked, the
    header view in each row. The pictures on a light face (a room without one showed nothing there); the empty list's words
    (layout_pk_rank_empty) centred under its picture. Only where the layout holds those ids. Returns the layout's text."""
    if lay not in _PK_RANK_PAGE:
        return text
    page = _PK_RANK_PAGE[lay].replace('PANEL_BACKDROP', PANEL_BACKDROP)
    ids = {_vid(e) for e in _xml_root(page).iter() if _vid(e)}
    if not {_vid(e) for e in _xml_root(text).iter() if _vid(e)} <= ids:
        return text
    return _xml_text(_xml_root(page))


def random_card_over_room(lay, text):
    """The room's page (fragment_live_content): the random-PK waiting card (live_content_pk_random, which
    LivePlayActivity's touch handling reads as a view over the room) stood in the page's scrolled column under the room's
    views (LiveAudioRoomView, drawn opaque over it: the card shown, its texts inside the window, but unseen). It lies in
    the column over the room, right under the room's top row (the host's avatar and name). Returns the layout's text."""
    if lay != 'fragment_live_content':
        return text
    root = _xml_root(text)
    parent = {c: p for p in root.iter() for c in p}
    card = next((e for e in root.iter() if _vid(e) == 'live_content_pk_random'), None)
    avatar = next((e for e in root.iter() if _vid(e) == 'live_content_avatar'), None)
    if card is None or avatar is None or parent[card] is parent.get(parent.get(avatar)):
        return text
    row = parent[avatar]
    column = parent[row]
    parent[card].remove(card)
    column.insert(list(column).index(row) + 1, card)
    return _xml_text(root)


def audio_room_pk_page(lay, text):
    """The voice room's 跨房PK page: LiveAudioRoomPkParentFragment's container, which the code makes two
    thirds of the screen tall, lies at the room page's foot on an opaque face (the room's seats showed through it, the
    page's words black on the room); its first page (LiveAudioRoomPkInitiateFragment) holds only what the page's code
    looks up on its root: the back, record and setting icons and the title over the subtitle in one row, the rooms'
    list filling the rest (the header's views, which the code looks up on the header it hands the list, stood stacked
    above the list in a scroll view, the rooms' rows below the window); the header: the search row, the random PK
    card's group holding its picture, title, subtitle, time and button (its button at the group's end, a button's
    face), the rule; a room's row: the avatar, the name over the room's people, the invite button at the row's end
    (all stacked full width, a row stood 130 px). The room's random-match card (layout_audioroom_random_pk_card) and
    the invited owner's card (live_audio_room_invite_pk_bottom_dialog, a sheet at the foot) on the same face: the
    picture and title over the count of seconds, the button at the card's end; the title, the inviting room, the PK's
    time and 拒绝 beside 接受 (black words on the room, stacked); its tag_first, a tag's key, a View of no size. Only where the layout holds those ids. Returns the layout's text."""
    if lay not in _AUDIO_PK_PAGE:
        return text
    ids, page = _AUDIO_PK_PAGE[lay]
    if not ids <= {_vid(e) for e in _xml_root(text).iter() if _vid(e)}:
        return text
    return _xml_text(_xml_root(page.replace('PANEL_BACKDROP', PANEL_BACKDROP)))


def audio_room_pk_readable(lay, text):
    """The voice room's running 跨房PK, read in both rooms. The room's page (layout_live_audio_room) stood
    its PK container (layout_pk_outside_container, which LiveAudioRoomView gives a top margin of 91dp and the status bar
    and fills with LiveAudioRoomPkOutsideView) at its column's foot, under the room's message list and input bar: it
    heads the column (the top margin view is gone while the PK runs), the room's seats under it. The PK's bar
    (view_live_room_pk_new, LiveAudioRoomPkView) stacked every view in one column of its RelativeLayout, the countdown
    (live_audio_room_pk_currtime) of no height, the title bar (live_audio_room_pk_title_lay, which the code puts at the
    top for a 跨房PK and gives its picture, a cyan bar here) lying over the top rank row: the title bar holds the
    countdown's group (live_audio_room_pk_currtime_container: its icon and text, the group the code pulses); the header
    (pk_header_area, under the title bar by the code, 11dp over it) holds pk_header_container with the gift seek bar;
    the other views follow in a column under the header, the rank rows and their golds in the send list's group
    (send_list_layout, which the code shows only with a send list and whose rows it fills only then). The seek bar's
    area (layout_audioroom_pk_scores_area) puts the two sides' scores (left_score_tv, red_score_tv) beside the seek bar
    in its first row, white. Only where the layouts hold those ids. Returns the layout's text."""
    import xml.etree.ElementTree as ET
    if lay not in ('layout_live_audio_room', 'view_live_room_pk_new', 'layout_audioroom_pk_scores_area'):
        return text
    root = _xml_root(text)
    parent = {c: q for q in root.iter() for c in q}
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if lay == 'layout_live_audio_room':
        if not {'layout_pk_outside_container', 'layout_top_margin'} <= set(found):
            return text
        box, column = found['layout_pk_outside_container'], parent[found['layout_top_margin']]
        parent[box].remove(box)
        column.insert(0, box)
        return _xml_text(root)
    if lay == 'layout_audioroom_pk_scores_area':
        if not {'left_score_tv', 'red_score_tv', 'clan_seekbar'} <= set(found) or parent[found['left_score_tv']] is not root:
            return text
        row = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal', gravity='center_vertical')
        for key in ('left_score_tv', 'clan_seekbar', 'red_score_tv'):
            root.remove(found[key])
            row.append(found[key])
            found[key].set(_ANDROID + 'layout_width', 'wrap_content')
        found['clan_seekbar'].set(_ANDROID + 'layout_width', '0dp')
        found['clan_seekbar'].set(_ANDROID + 'layout_weight', '1')
        for key in ('left_score_tv', 'red_score_tv'):
            found[key].set(_ANDROID + 'textColor', '#FFFFFFFF')
            found[key].set(_ANDROID + 'paddingLeft', '8dp')
            found[key].set(_ANDROID + 'paddingRight', '8dp')
        root.insert(0, row)
        return _xml_text(root)
    keys = {'live_audio_room_pk_title_lay', 'live_audio_room_pk_currtime_container', 'live_audio_room_pk_currtime',
            'live_audio_room_pk_currtime_icon', 'pk_header_area', 'pk_header_container', 'live_audio_room_pk_giftseekbar',
            'send_list_layout'}
    if not keys <= set(found) or found['live_audio_room_pk_currtime'] not in list(root):
        return text
    for e in list(root):
        for rule in ('layout_below', 'layout_toRightOf', 'layout_alignTop'):
            e.attrib.pop(_ANDROID + rule, None)
        root.remove(e)
    title, group = found['live_audio_room_pk_title_lay'], found['live_audio_room_pk_currtime_container']
    title.tag, group.tag = 'LinearLayout', 'LinearLayout'
    title.set(_ANDROID + 'gravity', 'center')
    group.set(_ANDROID + 'layout_width', 'wrap_content')
    group.set(_ANDROID + 'layout_height', 'match_parent')
    group.set(_ANDROID + 'gravity', 'center_vertical')
    found['live_audio_room_pk_currtime_icon'].set(_ANDROID + 'layout_width', '16dp')
    found['live_audio_room_pk_currtime_icon'].set(_ANDROID + 'layout_height', '16dp')
    found['live_audio_room_pk_currtime'].set(_ANDROID + 'layout_width', 'wrap_content')
    group.extend([found['live_audio_room_pk_currtime_icon'], found['live_audio_room_pk_currtime']])
    title.append(group)
    area, header = found['pk_header_area'], found['pk_header_container']
    area.tag, header.tag = 'LinearLayout', 'LinearLayout'
    for e in (area, header):
        e.set(_ANDROID + 'orientation', 'vertical')
        e.set(_ANDROID + 'layout_height', 'wrap_content')
    area.set(_ANDROID + 'layout_below', '@id/live_audio_room_pk_title_lay')
    area.set(_ANDROID + 'paddingTop', '11dp')
    header.append(found['live_audio_room_pk_giftseekbar'])
    area.append(header)
    send = found['send_list_layout']
    send.tag = 'LinearLayout'
    send.set(_ANDROID + 'orientation', 'vertical')
    send.set(_ANDROID + 'layout_height', 'wrap_content')
    send.attrib.pop(_ANDROID + 'minHeight', None)
    root.append(area)
    above = 'pk_header_area'
    for key in ('live_audio_room_pk_left_double_icon', 'live_audio_room_pk_left_result_icon', 'live_audio_room_pk_result',
                'live_audio_room_pk_result_layout', 'live_audio_room_pk_winstreak', 'live_audio_room_left_pk_result',
                'live_audio_room_right_pk_result', 'live_audio_room_pk_right_result_icon', 'live_audio_room_pk_right_double_icon',
                'pk_prop_button', 'pk_rank_button', 'pk_type_container', 'send_list_layout', 'sound_button'):
        if key in found:
            found[key].set(_ANDROID + 'layout_below', '@id/' + above)
            root.append(found[key])
            above = key
    for side in ('left', 'right'):
        for n in '123':
            for key in (side + '_rank' + n, side + '_rank' + n + '_gold'):
                if key in found:
                    send.append(found[key])
    if 'text_button' in found:
        found['text_button'].set(_ANDROID + 'layout_toRightOf', '@id/sound_button')
        found['text_button'].set(_ANDROID + 'layout_alignTop', '@id/sound_button')
        root.append(found['text_button'])
    root.append(title)   # (drawn last, over the header's top)
    return _xml_text(root)

def audio_room_pk_seats(lay, text):
    """The running 跨房PK's seats. LiveAudioRoomPkOutsideView takes the room's seat area while the PK
    runs (LiveAudioRoomView.showPkOutside hides the room's bars and its top margin): under its PK bar (chat_view) the
    two rooms side by side, ours left (pk_left_container: the owner on left_role_item, the intimate seat, the top
    giver left_max_user, the room's eight seats left_seat1..8), theirs right (pk_right_container: their owner on
    right_compere_user, ...). They were stacked in one column under the bar, the room's own seats pushed below the
    window. Each side holds its owners' row over its seats in two rows of four; the win badge
    (live_room_pk_view_left_win, holding tv_left_win), the intro banner (pk_animation_view), the effect (iv_effect)
    and the double/fog countdowns, which the code shows only on their events, start gone. A seat
    (audioroom_live_audio_widget_pk_outside_user_view, LiveAudioRoomPkOutsideUserView) is a 36dp round face holding
    its pictures and its click areas (their placeholder words dropped), its avatar invisible until a user sits, the
    position name and gold under it; an
    owner's seat (layout_live_audio_room_pk_outside_top_user_view) a 40dp face, the name (tv_user_nickname) under it;
    the top giver (layout_live_audio_room_pk_outside_top_one_user_view) a 32dp avatar over the name. Returns the
    layout's text."""
    if lay not in ('live_room_pk_view_outside', 'audioroom_live_audio_widget_pk_outside_user_view',
                   'layout_live_audio_room_pk_outside_top_user_view', 'layout_live_audio_room_pk_outside_top_one_user_view'):
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if lay == 'layout_live_audio_room_pk_outside_top_one_user_view':
        if not {'iv_live_audio_room_user_avatar', 'tv_live_aidio_room_user_nickname', 'v_click_area'} <= set(found):
            return text
        _sized(found['iv_live_audio_room_user_avatar'], '32dp', '32dp')
        name = found['tv_live_aidio_room_user_nickname']
        _sized(name, 'wrap_content', 'wrap_content')
        for k, v in (('maxLines', '1'), ('ellipsize', 'end'), ('textSize', '10sp'), ('textColor', '#FFFFFFFF')):
            name.set(_ANDROID + k, v)
        found['v_click_area'].set(_ANDROID + 'gravity', 'center_horizontal')
        found['v_click_area'].attrib.pop(_ANDROID + 'minHeight', None)
        root.set(_ANDROID + 'gravity', 'center_horizontal')
        return _xml_text(root)
    if lay != 'live_room_pk_view_outside':   # (a seat: its face holds its pictures, its words under it)
        top = lay == 'layout_live_audio_room_pk_outside_top_user_view'
        if not {'avatar_pk_user_outside_top' if top else 'avatar_frame_view', 'view_click'} <= set(found):
            return text
        size = '40dp' if top else '36dp'
        face = _el('FrameLayout', size, size)
        column = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='vertical', gravity='center_horizontal', padding='2dp')
        column.append(face)
        texts = []
        for e in list(root):
            root.remove(e)
            i = _vid(e)
            if e.tag == 'TextView':
                _sized(e, 'wrap_content', 'wrap_content')
                for k, v in (('maxLines', '1'), ('ellipsize', 'end'), ('textSize', '10sp'), ('textColor', '#FFFFFFFF')):
                    e.set(_ANDROID + k, v)
                texts.append(e)
            elif i == 'id_update_text_size':
                _sized(e, '0dp', '0dp')
                texts.append(e)
            elif i in ('iv_mic_status', 'iv_mic_speaking', 'side_icon', 'iv_pk_side'):
                _sized(e, '12dp', '12dp')
                e.set(_ANDROID + 'layout_gravity', 'bottom|end')
                face.append(e)
            else:
                _sized(e, 'match_parent', 'match_parent')
                for label in list(e):   # (the click areas' placeholder words)
                    e.remove(label)
                if e.tag == 'LinearLayout':
                    e.tag = 'FrameLayout'
                if i in ('view_empty', 'iv_empty_seat'):
                    e.set(_ANDROID + 'background', _placeholder_shape('seat_empty_face', '#33FFFFFF', '#CCFFFFFF'))
                elif 'AvatarFrame' in e.tag:
                    e.set(_ANDROID + 'background', _placeholder_shape('seat_avatar_face', '#FF7E57C2', '#FFFFFFFF'))
                    if not top:   # (shown once a user sits: refreshUserView; a seat never bound is an empty one)
                        e.set(_ANDROID + 'visibility', 'invisible')
                face.insert(0, e) if i in ('view_empty', 'iv_empty_seat') else face.append(e)
        for e in sorted(texts, key=lambda e: 'nickname' not in _vid(e)):   # the name first
            column.append(e)
        return _xml_text(column)
    sides = {'left': ['live_room_pk_view_left_win', 'left_role_item', 'left_intimate_icon', 'left_intimate_user', 'left_max_user'],
             'right': ['live_room_pk_view_right_win', 'right_compere_user', 'right_intimate_icon', 'right_intimate_user', 'right_max_user']}
    if not {'chat_view', 'pk_left_container', 'pk_right_container', 'tv_left_win', 'tv_right_win'} | set(sides['left'] + sides['right']) <= set(found):
        return text
    row = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal')
    for side, heads in sides.items():
        box = found['pk_%s_container' % side]
        root.remove(box)
        _sized(box, '0dp', 'wrap_content')
        box.set(_ANDROID + 'layout_weight', '1')
        column = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='vertical')
        win = found[heads[0]]
        win.tag = 'LinearLayout'
        _sized(win, 'wrap_content', 'wrap_content')
        win.set(_ANDROID + 'visibility', 'gone')
        win.set(_ANDROID + 'layout_gravity', 'center_horizontal')
        root.remove(found['tv_%s_win' % side])
        _sized(found['tv_%s_win' % side], 'wrap_content', 'wrap_content')
        found['tv_%s_win' % side].set(_ANDROID + 'textColor', '#FFFFFFFF')
        win.append(found['tv_%s_win' % side])
        owners = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal', gravity='center_horizontal')
        for i in heads:
            root.remove(found[i])
            if i != heads[0]:
                _sized(found[i], 'wrap_content' if 'icon' in i else '0dp', 'wrap_content')
                if 'icon' not in i:
                    found[i].set(_ANDROID + 'layout_weight', '1')
                owners.append(found[i])
        column.extend([win, owners])
        for k in (1, 5):
            seats = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal', weightSum='4')
            for n in range(k, k + 4):
                seat = found['%s_seat%d' % (side, n)]
                root.remove(seat)
                _sized(seat, '0dp', 'wrap_content')
                seat.set(_ANDROID + 'layout_weight', '1')
                seats.append(seat)
            column.append(seats)
        box.append(column)
        row.append(box)
    root.insert(list(root).index(found['chat_view']) + 1, row)
    for i in ('iv_effect', 'pk_animation_view', 'tv_dense_fog_time', 'tv_double_effect_time'):
        if i in found:
            found[i].set(_ANDROID + 'visibility', 'gone')
    return _xml_text(root)


def live_room_row(lay, text):
    """The live tab's room row (live_grid_adapter, LiveGridAdapter's item type 0): the code sizes the
    cover (cover_image) a square of half the list's width and binds the host's name (nickname_text_2 in nickname_layout,
    with the star icon) and the address under it, on the coloured bar content_view_2; its other views (counts, badges,
    the marks of PK, marriage, corner and rewards) it shows over the cover. Stacked in a column with the banner row's
    banner (type 2's, never bound here), each row stood 486 px in the hall's 383 px list, the names below the window. The
    cover at the top, the bar under it with the name over the address, the other views laid over the cover, the banner
    gone: a row of its content's height. Returns the layout's text."""
    if lay != 'live_grid_adapter':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root if _vid(e)}
    if not {'cover_image', 'content_view_2', 'nickname_layout', 'nickname_text_2', 'address_text'} <= set(found):
        return text
    bar, names, name = found['content_view_2'], found['nickname_layout'], found['nickname_text_2']
    for e in list(root):
        e.attrib.pop(_ANDROID + 'layout_below', None)
        if e not in (found['cover_image'], bar, names, found['address_text'], name):
            e.set(_ANDROID + 'layout_width', 'wrap_content')
            e.set(_ANDROID + 'layout_alignTop', '@id/cover_image')
    if 'banner_view' in found:
        found['banner_view'].set(_ANDROID + 'visibility', 'gone')
    root.remove(found['cover_image'])
    root.insert(0, found['cover_image'])   # (drawn first, under the views laid over it)
    bar.set(_ANDROID + 'layout_below', '@id/cover_image')
    root.remove(name)
    name.set(_ANDROID + 'singleLine', 'true')
    names.append(name)
    names.set(_ANDROID + 'layout_alignTop', '@id/content_view_2')
    found['address_text'].set(_ANDROID + 'layout_below', '@id/nickname_layout')
    found['address_text'].set(_ANDROID + 'singleLine', 'true')
    return _xml_text(root)


def auto_follow_bar(lay, text):
    """The private live viewer's follow bar (fragment_content_chat_private): 40 s into the room,
    PrivateContentFragment.checkAutoFollow writes the host's name (fans_text) and the server's words (count_text3) and
    slides auto_follow_layout in; the two texts lay in the page's column away from the bar, which showed an empty strip.
    They sit in the bar, the name first. Returns the layout's text."""
    if lay != 'fragment_content_chat_private':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    bar = found.get('auto_follow_layout')
    if bar is None or not {'fans_text', 'count_text3'} <= set(found):
        return text
    for k in ('fans_text', 'count_text3'):
        e = found[k]
        for after in root.iter():   # (the view laid below it goes below the one it was below)
            if after.get(_ANDROID + 'layout_below') == '@id/' + k:
                after.set(_ANDROID + 'layout_below', e.get(_ANDROID + 'layout_below', '@id/auto_follow_layout'))
        _detach(root, e)
        _sized(e, 'match_parent', 'wrap_content')
        bar.insert(len(bar) - 1 if k == 'count_text3' else 0, e)
    return _xml_text(root)


def garage_car_buttons(lay, text):
    """The garage's car in use (socket_card_corner_item, LiveCarAdapter's row in CarBarnActivity):
    its two buttons call back 100 and 103, which CarBarnActivity's comments name 查看座驾 and 卸下; they read their ids'
    words (socket card change, socket card over). They carry 查看 and 卸下. Returns the layout's text."""
    if lay != 'socket_card_corner_item':
        return text
    root = _xml_root(text)
    for e in root.iter():
        words = {'socket_card_change_car_btn': '查看', 'socket_card_over_btn': '卸下'}.get(_vid(e))
        if words:
            e.set(_ANDROID + 'text', words)
    return _xml_text(root)
def sign_sound_next_word(lay, text):
    """The voice signature page (UserSignatureAudioActivity's user_signature_audio_activity): its button
    for the next text to read (next_button, a text button whose word no line sets) read dark grey on its dark face;
    its word is white. Returns the layout's text."""
    if lay != 'user_signature_audio_activity':
        return text
    root = _xml_root(text)
    button = next((e for e in root.iter() if _vid(e) == 'next_button'), None)
    if button is None:
        return text
    button.set(_ANDROID + 'textColor', '#FFFFFFFF')
    return _xml_text(root)


def super_number_pay_page(lay, text):
    """A super number's page (SuperNumberPayActivity's super_number_pay_activity_): its parts lay in one
    flat column in the order of their names, the give section's hint and name outside the group the code hides for a
    purchase for oneself (cp_pay_layout, "give user hint" shown), the pay button a plain word in the middle of the page.
    The page reads top-down as the code fills it: the title, the top tips, the two tabs over their strip, then the
    content (content_layout): the number (number_layout: the current id and the new number), the CP pair (cp_layout),
    the exchange, the give section (cp_pay_layout: its title, hint, avatars, name), the empty box, the other pay
    section, the plans' title and grid, renewal, the pay button (a button's face) and the tips under it. Each group the
    code shows or hides as a whole holds its own views. Returns the layout's text."""
    if lay != 'super_number_pay_activity_':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if not {'title_view', 'content_layout', 'number_layout', 'cp_pay_layout', 'pay_button', 'pay_list_view'} <= set(found):
        return text
    groups = {'top_tips_layout': ['top_tips'], 'left_tab_layout': ['tab_left_title'], 'right_tab_layout': ['tab_right_title'],
              'number_layout': ['old_name_title', 'old_name', 'new_name_title', 'new_icon', 'new_name'],
              'cp_layout': ['cp_name_title', 'cp_icon', 'cp_name'],
              'cp_pay_layout': ['give_username_title', 'give_user_hint', 'avatar_default', 'avatar', 'give_user_name']}
    column = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='vertical')
    tabs = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal')
    content = found['content_layout']
    content.set(_ANDROID + 'orientation', 'vertical')
    order = ['top_tips_layout', 'left_tab_layout', 'right_tab_layout', 'tab_background', 'number_layout', 'cp_layout', 'exchange_button',
             'cp_pay_layout', 'empty_layout', 'other_pay_layout', 'pay_list_divide', 'pay_list_title', 'pay_list_view', 'renew_layout',
             'pay_button', 'pay_rights_tips', 'bottom_tips']
    for name in ['title_view', 'content_layout'] + order + [k for kids in groups.values() for k in kids]:
        if name in found:
            _detach(root, found[name])
            found[name].attrib.pop(_ANDROID + 'layout_below', None)
    for name, kids in groups.items():
        group = found.get(name)
        if group is None:
            continue
        group.tag = 'LinearLayout'
        group.set(_ANDROID + 'orientation', 'vertical')
        group.set(_ANDROID + 'layout_height', 'wrap_content')
        for k in kids:
            if k in found:
                group.append(found[k])
    for name in ('left_tab_layout', 'right_tab_layout'):
        if name in found:
            _sized(found[name], '0dp', 'wrap_content')
            found[name].set(_ANDROID + 'layout_weight', '1')
            tabs.append(found[name])
    if 'tab_background' in found:
        found['tab_background'].set(_ANDROID + 'layout_height', '2dp')
    column.append(found['title_view'])
    for name in order[:1]:
        column.append(found[name])
    column.append(tabs)
    if 'tab_background' in found:
        column.append(found['tab_background'])
    column.append(content)
    for name in order[4:]:
        if name in found:
            content.append(found[name])
    for name in ('top_tips', 'tab_right_title'):
        if name in found:
            found[name].attrib.pop(_ANDROID + 'text', None)
    button = found['pay_button']
    for k, v in (('layout_height', '44dp'), ('layout_margin', '16dp'), ('gravity', 'center'), ('background', '#FFA570F6'),
                 ('textColor', '#FFFFFFFF'), ('textSize', '16sp')):
        button.set(_ANDROID + k, v)
    found['pay_list_view'].set(_ANDROID + 'layout_height', 'wrap_content')
    scroll = next(e for e in root.iter() if e.tag == 'ScrollView')
    for child in list(scroll):
        scroll.remove(child)
    scroll.append(column)
    return _xml_text(root)
def video_row_content(lay, text):
    """The chat's video row: VideoMessageAdapter hands adapter_msg_container_video_icon to
    VideoViewHolder, which inflates it into the row (mx_item_chat_common, item_chat_message_2) and looks up its own
    views there (the cover, play icon, length, progress, loading, burnt text). The content also held the row holder's
    lookups, which the holder finds in the row itself and shows only on a condition: every video row read "ack",
    "date", "jifen tip", "back", "message status", "name", "revoke", "time". The content's views that VideoViewHolder
    doesn't look up start gone, without words; so does its video name, which no line fills. Returns the layout's text."""
    if lay != 'adapter_msg_container_video_icon':
        return text
    own = {'imgV_video_avatar', 'img_cover', 'img_play', 'tv_duration', 'constraint_bottom_shade', 'pb_progress',
           'fl_video_content', 'img_video_loading', 'tv_video_burn'}
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) and _vid(e) not in own:
            e.set(_ANDROID + 'visibility', 'gone')
            e.attrib.pop(_ANDROID + 'text', None)
    return _xml_text(root)


def chat_picture_box(lay, text):
    """A chat row's picture (item_chatting_row_layout: img_message, which bindImageState shows for a sent picture,
    iv_image_message_left, bindImageMessage's for a received one): the binders size it
    wrap_content for a plain picture and hand its address to the image loader, which scales the picture to the size
    the view has when laid out, that of the loader's 24 px placeholder (or of a sticker's square that the row held
    before): pictures were drawn 32x24 px. The view is at least the square the code gives a sticker
    (chat_message_adapter_image_max_size, 120dp: imageMaxSize), so a picture is drawn in it, neither shrunk nor past
    processImageBitmap's 165dp. Returns the layout's text."""
    if lay != 'item_chatting_row_layout':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) in ('img_message', 'iv_image_message_left'):
            e.set(_ANDROID + 'minWidth', '@dimen/chat_message_adapter_image_max_size')
            e.set(_ANDROID + 'minHeight', '@dimen/chat_message_adapter_image_max_size')
    return _xml_text(root)


def password_forms(lay, text):
    """The password screen (SetChangePWDActivity's activity_set_psw): the set form's fields
    (createPwdView, confirmPwdView) and its button (commonButton, the activity's submitButton) lie in its group
    set_pwd_layout, which initData hides for a user who has a password, in the order create, confirm, button; beside the
    empty group they stayed shown over the change form. The group sits where the button was, ahead of the change form
    (ModifyPwdView), whose own commonButton the activity's lookup would find first after it. The change form
    (view_modifu_pwd) lists its fields old, new, confirm, then its button: in the order confirm, new, old under the
    button, the old one lay below the window. Returns the layout's text."""
    if lay not in ('activity_set_psw', 'view_modifu_pwd'):
        return text
    found = re.findall(r'\n\n    <[^\n]+(?:\n        [^\n]*)+', text)
    blocks = {re.search(r'android:id="@\+id/(\w+)"', b).group(1): b for b in found}
    order = (('view_pwd_old', 'view_pwd_new', 'view_pwd_confirm', 'commonButton') if lay == 'view_modifu_pwd'
             else ('title_view', 'createPwdView', 'confirmPwdView', 'commonButton', 'modifyPwdView', 'tips_text'))
    if any(i not in blocks for i in order):
        return text
    head, tail = text[:text.index(found[0])], text[text.index(found[-1]) + len(found[-1]):]
    if lay == 'view_modifu_pwd':
        return head + ''.join(blocks[i] for i in order) + tail
    group = '\n\n    <RelativeLayout\n        android:id="@+id/set_pwd_layout"\n        android:layout_width="match_parent"\n' \
            '        android:layout_height="wrap_content">'
    above = None
    for i in ('createPwdView', 'confirmPwdView', 'commonButton'):
        b = blocks[i].replace('\n    ', '\n        ')
        if above:
            b = re.sub(r'(android:layout_height="[^"]*")', r'\1\n            android:layout_below="@id/%s"' % above, b, count=1)
        group += b
        above = i
    group += '\n\n    </RelativeLayout>'
    return head + blocks['title_view'] + group + blocks['modifyPwdView'] + blocks['tips_text'] + tail


def feedback_submit_word(lay, text):
    """The feedback page (SetFanngkActivity's set_fanngk_activity): its send button (submitButton, a
    Button whose word no line sets) was a blank bar; it carries the plain word of its name. Returns the layout's text."""
    if lay != 'set_fanngk_activity':
        return text
    return re.sub(r'(android:id="@\+id/submitButton"\n(\s*)android:layout_width="[^"]*"\n\s*android:layout_height="[^"]*")(?!\n\s*android:text=)',
                  r'\1\n\2android:text="submit"', text, count=1)


def me_avatar_square(lay, text):
    """The me tab's top row (MeTopBinder's me_top_item): its avatar (civ_avatar, an
    AvatarFrameLoadView, whose frame picture fills it) is a 56dp square: page-wide at wrap_content, a worn frame made it
    a screen wide and as tall, and pushed the nickname under it below the window. Returns the layout's text."""
    if lay != 'me_top_item':
        return text
    return re.sub(r'(android:id="@\+id/civ_avatar"\n\s*android:layout_width=")match_parent("\n\s*android:layout_height=")wrap_content"',
                  r'\g<1>56dp\g<2>56dp"', text, count=1)


def folded_row(lay, text):
    """The chat's message row (item_chatting_row_layout) in its FoldingView: a tap on a voice's
    avatar (ChatMessageClickListener) or userhead (buildItemView) hands the row on as the LinearLayout above
    RelativeLayout, FoldingView, RelativeLayout over the tapped view, and FoldingView draws the row it holds (its
    effect). The row's views (a RelativeLayout) sit in foldingview, in a RelativeLayout, in a LinearLayout; the views
    below foldingview follow what it followed. (At the top level, a tap on a received voice threw ClassCastException.)
    Returns the layout's text."""
    if lay != 'item_chatting_row_layout':
        return text
    import xml.etree.ElementTree as ET
    root = _xml_root(text)
    fold = next((e for e in root if _vid(e) == 'foldingview'), None)
    if fold is None or root.tag != 'RelativeLayout':
        return text
    root.remove(fold)
    GONE_AT_START.discard((lay, 'foldingview'))   # it holds the row: shown
    above = fold.attrib.pop(_ANDROID + 'layout_below', None)
    fold.attrib.pop(_ANDROID + 'visibility', None)
    for e in root.iter():
        if e.get(_ANDROID + 'layout_below') == '@id/foldingview':
            if above:
                e.set(_ANDROID + 'layout_below', above)
            else:
                del e.attrib[_ANDROID + 'layout_below']
    row = ET.Element('LinearLayout')
    for k, v in (('layout_width', 'match_parent'), ('layout_height', 'wrap_content'), ('orientation', 'vertical')):
        row.set(_ANDROID + k, v)
    middle = _el('RelativeLayout', 'match_parent', 'wrap_content')
    fold.append(root)
    middle.append(fold)
    row.append(middle)
    return _xml_text(row)


def search_msg_colors(lay, text):
    """A found message in the chat's search (item_list_search_msg, SearchMsgBinder, and item_list_search_msg_iteminfo,
    SearchMsgItemInfoBinder): tv_msg is a
    HightLightTextView, whose colours default to white when the layout gives none: the found text was white on the
    white row. It reads dark, the searched word in the chat's link blue (#2586ff, ChatMessageAdapter2's). Returns the
    layout's text."""
    if lay not in ('item_list_search_msg', 'item_list_search_msg_iteminfo'):
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) == 'tv_msg':
            e.set(_APP + 'normalTextColor', '#FF333333')
            e.set(_APP + 'highlightTextColor', '#FF2586FF')
    return _xml_text(root)


def medal_progress_bar(lay, text):
    """The medal card (medal_dialog, MedalDialogActivity): medal_progress_text_view is the code's
    progress bar (it sets only its width, from the medal's percentage over a 248dp track), and it lay outside its
    container medal_progress_lin, which the code hides for an owned medal or one not lit up, reading its id's words
    "medal progress" on every card. It sits in the container, a bar with no words. Returns the layout's text."""
    if lay != 'medal_dialog':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    bar, box = found.get('medal_progress_text_view'), found.get('medal_progress_lin')
    if bar is None or box is None:
        return text
    _detach(root, bar)
    bar.attrib.pop(_ANDROID + 'text', None)
    for k, v in (('layout_width', '0dp'), ('layout_height', '8dp'), ('background', '#FFFFE0A3')):
        bar.set(_ANDROID + k, v)
    box.append(bar)
    return _xml_text(root)


def gift_banner_layouts(lay, text):
    """The live/voice room's gift banner (GiftFrameLayout, ContentFragment's four live_content_gift_frame views).
    GiftFrameLayout plays only when its parent's parent is a RelativeLayout (onGlobalLayout takes it as parentLayout,
    where the big digits and stars go; playGiftAnimation returns null without it and the frame hides at once): in
    fragment_live_content the four frames sit in a column in a RelativeLayout over the page's middle, drawn last: above
    the bars, the voice room's seats and the gift panel's container (live_gift_fl_container, whose opaque sheet covered a
    sent gift's banner) (it drew them in the scrolled column under the top bar). Its row, gift_frame_layout:
    the code sets bgLayout 38dp tall and moves the avatar in it by a RelativeLayout margin, so the bar holds the
    avatar (32dp) and, beside it, the sender over the receiver (送 …), 12sp each (they were stacked, the receiver 0
    tall); the gift image follows the bar (the code pulls it 54dp back over the bar's end, kept free), the digits
    after it on the number's backdrop (numBgLayout), the rare and ribbon backgrounds behind the bar; bigDigitsLayout
    sits in containerLayout, which the code takes it out of (the stars stay in the bar); the row is dark (the code clears the
    bar's own background) so the white sender and the coloured receiver read on the light page. Returns the
    layout's text."""
    if lay == 'fragment_live_content':
        root = _xml_root(text)
        frames = [e for e in root.iter() if _vid(e).startswith('live_content_gift_frame')]
        bars = next((n for n, e in enumerate(root) if e.tag == 'LinearLayout'), None)
        if len(frames) != 4 or bars is None:
            return text
        column = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='vertical')
        for e in frames:
            _detach(root, e)
            column.append(e)
        holder = _el('RelativeLayout', 'match_parent', 'wrap_content', layout_gravity='center_vertical')
        holder.append(column)
        root.append(holder)
        return _xml_text(root)
    if lay != 'gift_frame_layout':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if root.tag != 'RelativeLayout' or not {'bgLayout', 'avatarImage', 'senderText', 'receiverText', 'giftImage',
                                             'digitsLayout', 'containerLayout'} <= set(found):
        return text
    for e in [root] + list(found.values()):   # every view is placed again below
        e[:] = []
    for e in found.values():
        for k in [k for k in e.attrib if k.startswith(_ANDROID + 'layout_') or k == _ANDROID + 'minHeight']:
            del e.attrib[k]
        e.set(_ANDROID + 'layout_width', 'wrap_content')
        e.set(_ANDROID + 'layout_height', 'wrap_content')

    def at(i, **rules):
        for k, v in rules.items():
            found[i].set(_ANDROID + 'layout_' + k, v if v.endswith('dp') or v == 'true' else '@id/' + v)
        return found[i]
    root.set(_ANDROID + 'layout_width', 'wrap_content')
    root.set(_ANDROID + 'background', '#B3000000')
    bar = found['bgLayout']
    bar.set(_ANDROID + 'layout_height', '38dp')
    bar.set(_ANDROID + 'paddingEnd', '56dp')
    for i in ('maskImage', 'glowImage', 'numText', 'tipText', 'leftStar', 'rightStar'):   # hidden or empty till a combo
        if i in found:
            bar.append(found[i])
    _sized(found['avatarImage'], '32dp', '32dp')
    bar.append(at('avatarImage', centerVertical='true'))
    for i in ('senderText', 'receiverText'):
        found[i].set(_ANDROID + 'textSize', '12sp')
        found[i].set(_ANDROID + 'maxLines', '1')
    found['senderText'].set(_ANDROID + 'textColor', '#FFFFFFFF')
    bar.append(at('senderText', toEndOf='avatarImage', marginStart='4dp', marginTop='2dp'))
    bar.append(at('receiverText', toEndOf='avatarImage', below='senderText', marginStart='4dp'))
    for i in ('tv_combo_count', 'iv_tag_icon'):   # the combo's labels after the sender
        if i in found:
            bar.append(at(i, toEndOf='senderText', alignTop='senderText'))
    for i in ('vw_rare_bg', 'v_ribbon'):   # the backgrounds behind the bar
        if i in found:
            root.append(at(i, alignStart='bgLayout', alignEnd='bgLayout', alignTop='bgLayout', alignBottom='bgLayout'))
    root.append(bar)
    _sized(found['giftImage'], '38dp', '38dp')
    root.append(at('giftImage', toEndOf='bgLayout', alignTop='bgLayout'))
    if 'numBgLayout' in found:
        root.append(at('numBgLayout', alignStart='digitsLayout', alignEnd='digitsLayout', alignTop='digitsLayout',
                       alignBottom='digitsLayout'))
    root.append(at('digitsLayout', toEndOf='giftImage', alignBottom='bgLayout'))
    box = at('containerLayout', toEndOf='giftImage', alignBottom='bgLayout')
    if 'bigDigitsLayout' in found:
        box.append(found['bigDigitsLayout'])
    root.append(box)
    return _xml_text(root)


# ---- the room's panels (gift, PK, user manager, controllers), its message lines, the private start form

PANEL_BACKDROP = '#FFFAFAFA'   # the opaque face of a panel over the room (as the live summary's page)


def _out_of_chain(root, e):
    """Takes e out of its RelativeLayout's below-chain: what was laid below it is laid below what it was below.
    Returns e's parent."""
    parent = _detach(root, e)
    below = e.get(_ANDROID + 'layout_below')
    for o in (parent if parent is not None else []):
        if o.get(_ANDROID + 'layout_below') == '@id/' + _vid(e):
            if below:
                o.set(_ANDROID + 'layout_below', below)
            else:
                del o.attrib[_ANDROID + 'layout_below']
    e.attrib.pop(_ANDROID + 'layout_below', None)
    return parent


def gift_panel_sheet(lay, text):
    """The gift panel (GiftCommonFragment's fragment_gift_common_dialog; in the rooms LiveFragmentNavigator puts it over
    the whole room page): its column filled the page with no background, its scrolled strip of the code's small views
    (the send buttons, the coins, the tabs) at the top over the room's header, the gift pages below it on the room (the
    voice room's prices, coloured dark red by the code, on its dark blue). The panel is a sheet at the page's foot on
    an opaque face: the receivers (recyclerView_header) and the list under them (recyclerView), each a row's room,
    the gift tabs (wrap_tabLayout), the gift pages (viewPager), a
    foot row with the coins (tv_balance) and the send button (btn_live_send_gift, the one the code's onClick handles
    under `case N:// 赠送按钮`: it reads 赠送), then the strip of the other views; btn_live_choose_gift, to which no
    code gives a listener and which nothing shows, starts gone (it read "LIVE CHOOSE GIFT"). The send that showSendButton
    shows (btnSend2, which onGiftSendClick sends the scene's way; clipped in the strip, read "send") lies in the foot
    under the room's send, reading 赠送: seen where the code hides the room's (the chat's new_chat scene). Returns the
    layout's text."""
    if lay != 'fragment_gift_common_dialog':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    column = root[0] if len(root) == 1 and root[0].tag == 'LinearLayout' else None
    scroll = next((e for e in column if e.tag == 'ScrollView'), None) if column is not None else None
    if scroll is None or not {'recyclerView_header', 'viewPager', 'wrap_recyclerView', 'wrap_tabLayout', 'tv_balance',
                              'btn_live_send_gift', 'btn_live_choose_gift', 'btnSend2'} <= set(found):
        return text
    for i in ('wrap_tabLayout', 'tv_balance', 'btn_live_send_gift', 'btnSend2'):
        _out_of_chain(root, found[i])
    for e in list(column):
        column.remove(e)
    column.set(_ANDROID + 'layout_height', 'wrap_content')
    column.set(_ANDROID + 'layout_alignParentBottom', 'true')
    column.set(_ANDROID + 'background', PANEL_BACKDROP)
    _sized(found['wrap_recyclerView'], 'match_parent', '64dp')
    _sized(found['recyclerView_header'], 'match_parent', '64dp')
    _sized(found['wrap_tabLayout'], 'match_parent', 'wrap_content')
    _sized(found['viewPager'], 'match_parent', '220dp')
    foot = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal', gravity='center_vertical',
               paddingHorizontal='8dp')
    _sized(found['tv_balance'], '0dp', 'wrap_content')
    found['tv_balance'].set(_ANDROID + 'layout_weight', '1')
    _sized(found['btn_live_send_gift'], 'wrap_content', '48dp')
    found['btn_live_send_gift'].set(_ANDROID + 'text', '赠送')
    _sized(found['btnSend2'], 'wrap_content', '48dp')
    found['btnSend2'].set(_ANDROID + 'text', '赠送')
    sends = _el('FrameLayout', 'wrap_content', 'wrap_content')
    sends.extend([found['btnSend2'], found['btn_live_send_gift']])
    foot.extend([found['tv_balance'], sends])
    _sized(scroll, 'match_parent', '96dp')
    column.extend([found['recyclerView_header'], found['wrap_recyclerView'], found['wrap_tabLayout'], found['viewPager'],
                   foot, scroll])
    found['btn_live_choose_gift'].set(_ANDROID + 'visibility', 'gone')
    return _xml_text(root)


def gift_combo_in_foot(lay, text):
    """The gift panel's combo (fragment_gift_common_dialog, GiftCommonFragment): after a send of a
    gift sent several at a time, showResultView hides 赠送 (btnSend2) and shows gift_common_view2, whose touch sends
    again and restarts the countdown (its count tv_balance_view2, its turning picture gift_anim_image), until the
    countdown ends (onFinish, resetCountdown, showSendButton: 赠送 back). It was a bare 48dp View among the small views
    scrolled under the sheet, its count and picture apart from it: the foot showed nothing to tap. It sits in the foot
    where btnSend2 sits, on a button's face, holding its picture and its count; it starts gone. Returns the layout's
    text."""
    if lay != 'fragment_gift_common_dialog':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if any(n not in found for n in ('gift_common_view2', 'tv_balance_view2', 'gift_anim_image', 'btnSend2')):
        return text
    sends = next(p for p in root.iter() if found['btnSend2'] in list(p))
    combo = found['gift_common_view2']
    _out_of_chain(root, combo)
    combo.tag = 'FrameLayout'
    _sized(combo, '88dp', '48dp')
    for k, v in (('background', '@drawable/placeholder_button'), ('visibility', 'gone')):
        combo.set(_ANDROID + k, v)
    for n, w, g in (('gift_anim_image', 'match_parent', None), ('tv_balance_view2', 'wrap_content', 'center')):
        _out_of_chain(root, found[n])
        _sized(found[n], w, w)
        if g:
            found[n].set(_ANDROID + 'layout_gravity', g)
            found[n].set(_ANDROID + 'textColor', '#FFFFFFFF')
        combo.append(found[n])
    sends.append(combo)
    return _xml_text(root)


def album_grid_fills_page(lay, text):
    """The own album page (view_me_editphoto_list, View_UserAlbumManager): its photo grid (view_me_editphoto_list_gridview)
    takes the page's room below the views before it. At wrap_content in a wrap_content column its height followed the tiles
    as their pictures loaded, each new size told the grid its data changed, and a finger held on a photo never became the
    long press that offers 删除照片 or picks the photo up to drag it; the code counts the grid's rows from its
    height (rowCount). Returns the layout's text."""
    if lay != 'view_me_editphoto_list':
        return text
    text = re.sub(r'^(<LinearLayout[^>]*?android:layout_height=")wrap_content"', r'\g<1>match_parent"', text, count=1, flags=re.M | re.S)
    return re.sub(r'(android:id="@\+id/view_me_editphoto_list_gridview"\n( *)android:layout_width="match_parent"\n\s*android:layout_height=")wrap_content"',
                  r'\g<1>0dp"\n\2android:layout_weight="1"', text, count=1)


def gift_wall_panel_over_page(lay, text):
    """activity_gift_wall: the gift panel that GiftWallActivity's 送Ta礼物 opens (GiftCommonFragment,
    scene gift_wall) goes in gift_wall_activity_show_gift_panel. At 0dp with weight 1 among the page's column (a third,
    213 px) the panel's sheet filled it and its foot (the balance, 赠送) got no room. The container lies over the whole
    page, as the chat's panel container does (NewChatActivity's, match_parent over its content): the sheet at the
    window's foot, the panel's close area above it; empty, it takes no tap."""
    if lay != 'activity_gift_wall':
        return text
    text, n = re.subn(r'\n\s*<FrameLayout\s+android:id="@\+id/gift_wall_activity_show_gift_panel"[^>]*/>', '', text)
    end = text.rfind('\n\n</RelativeLayout>')
    if n != 1 or end < 0:
        return text
    return (text[:end] + '\n\n    <FrameLayout\n        android:id="@+id/gift_wall_activity_show_gift_panel"\n'
            '        android:layout_width="match_parent"\n        android:layout_height="match_parent" />' + text[end:])


def chat_back_strip(lay, text):
    """activity_new_chat (NewChatActivity's page): the back strip base_rel_left, which the chat's click
    finishes, is a 48dp square at the title bar's start, as a title bar's back (ll_left and the like); across the
    whole bar (match_parent), laid last over it, it took every finger on the bar: its ⋯ (imageRightMore, 聊天设置) and
    its heart (layoutHeart, the pair's intimacy page) closed the chat."""
    if lay != 'activity_new_chat':
        return text
    return re.sub(r'(android:id="@\+id/base_rel_left"\n\s*android:layout_width=")match_parent"', r'\g<1>48dp"', text)


def plus_panel_cell_icon(lay, text):
    """item_function_grid (FunctionItemBinder's cell of the private chat's + panel, FunctionPanelFragment):
    its icon (function_icon_iv) stands at the binder's iconSize, 40dp square, the remote icon (求婚's, drawn at the
    picture's own size) as the local ones; at match_parent x wrap_content that cell stood about 190 px taller than the
    others, its title outside the window and the panel's second row below its grid."""
    if lay != 'item_function_grid':
        return text
    return re.sub(r'(android:id="@\+id/function_icon_iv"\n\s*android:layout_width=")match_parent("\n\s*android:layout_height=")wrap_content"',
                  r'\g<1>40dp\g<2>40dp"', text)


def list_dialog_row_icon(lay, text):
    """common_item_listdialog (ListDialogBinder's row of the icon list dialogs, the 亲密 and 粉丝 rows' long-press
    menus: 设置备注名, 把TA移出亲密的人, 移除粉丝): its icon (icon_iv, the entry's picture) stands at an icon's size, 24dp
    square at the row's start, its words (tv_name) beside it; at match_parent x wrap_content the picture was drawn about
    300x230 px, the second entry's words below the window. Returns the layout's text."""
    if lay != 'common_item_listdialog':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if not {'icon_iv', 'tv_name'} <= set(found):
        return text
    icon, name = found['icon_iv'], found['tv_name']
    _sized(icon, '24dp', '24dp')
    _sized(name, 'match_parent', 'wrap_content')
    for e, k, v in ((icon, 'layout_centerVertical', 'true'), (icon, 'layout_marginStart', '16dp'),
                    (name, 'layout_toEndOf', '@id/icon_iv'), (name, 'layout_centerVertical', 'true'),
                    (name, 'minHeight', '48dp'), (name, 'gravity', 'center_vertical'), (name, 'paddingHorizontal', '12dp')):
        e.set(_ANDROID + k, v)
    return _xml_text(root)


def notice_list_room(lay, text):
    """activity_dynamic_notice_list (DynamicNoticeListActivity, the moments' notices): the list
    (smartRefreshLayout) takes the room under the title bar; the emoji area (framelayout_content, which the activity
    shows, at the keyboard's and the emojis' height, only while the reply box's emoji box is ticked) starts gone under
    the reply box. Its 240dp in the title bar's scroll view, weighted as the list, left the list y 271-543. Returns the
    layout's text."""
    if lay != 'activity_dynamic_notice_list':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if not {'framelayout_content', 'dynamic_comment', 'titleBar'} <= set(found):
        return text
    column = next((p for p in root.iter() if found['dynamic_comment'] in list(p)), None)
    bars = next((p for p in (column if column is not None else []) if p.tag == 'ScrollView'), None)
    if bars is None:
        return text
    emojis = found['framelayout_content']
    _out_of_chain(root, emojis)
    emojis.set(_ANDROID + 'visibility', 'gone')
    column.append(emojis)
    _sized(bars, 'match_parent', 'wrap_content')
    return _xml_text(root)


def notice_row(lay, text):
    """item_notice_list (NoticeListAdapter's row of the moments' notices): one row to a notice, its views
    side by side in item_layout: the notifier's avatar (image_left, 44dp, its verified badge comments_auth on it), a
    column of the name (notice_list_adapter_text), the like's mark (image_like, shown for a like) beside the comment
    (content_text_view), the love story's label and the time (notice_list_adapter_text_2), the moment's picture
    (image_right) 60dp square at the end, the divider (divider_2) 1px under them. Stacked at full width, one row was
    354 px, the picture stretched to 360x270, the name under the list. Returns the layout's text."""
    if lay != 'item_notice_list':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root if _vid(e)}
    names = ('item_layout', 'image_left', 'comments_auth', 'notice_list_adapter_text', 'image_like', 'content_text_view',
             'love_story_text_view', 'notice_list_adapter_text_2', 'image_right', 'divider_2')
    if set(found) != set(names):
        return text
    import xml.etree.ElementTree as ET

    def group(tag, w, h, **attrs):
        g = ET.Element(tag)
        _sized(g, w, h)
        for k, v in attrs.items():
            g.set(_ANDROID + k, v)
        return g
    for e in list(root):
        root.remove(e)
    row = found['item_layout']
    row.tag = 'LinearLayout'
    for k, v in (('orientation', 'horizontal'), ('padding', '12dp'), ('gravity', 'center_vertical')):
        row.set(_ANDROID + k, v)
    face = group('FrameLayout', '48dp', '48dp')
    _sized(found['image_left'], '44dp', '44dp')
    _sized(found['comments_auth'], '14dp', '14dp')
    found['comments_auth'].set(_ANDROID + 'layout_gravity', 'bottom|end')
    face.extend([found['image_left'], found['comments_auth']])
    words = group('LinearLayout', '0dp', 'wrap_content', layout_weight='1', orientation='vertical', layout_marginHorizontal='10dp')
    said = group('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal', gravity='center_vertical')
    _sized(found['image_like'], '16dp', '16dp')
    found['image_like'].set(_ANDROID + 'src', '@drawable/ic_blog_like_select')
    _sized(found['content_text_view'], '0dp', 'wrap_content')
    found['content_text_view'].set(_ANDROID + 'layout_weight', '1')
    said.extend([found['image_like'], found['content_text_view']])
    for i in ('notice_list_adapter_text', 'love_story_text_view', 'notice_list_adapter_text_2'):
        _sized(found[i], 'match_parent', 'wrap_content')
    words.extend([found['notice_list_adapter_text'], said, found['love_story_text_view'], found['notice_list_adapter_text_2']])
    _sized(found['image_right'], '60dp', '60dp')
    found['image_right'].set(_ANDROID + 'scaleType', 'centerCrop')
    row.extend([face, words, found['image_right']])
    _sized(found['divider_2'], 'match_parent', '1px')
    found['divider_2'].set(_ANDROID + 'background', '#FFEEEEEE')
    root.extend([row, found['divider_2']])
    return _xml_text(root)


# ---- a moment's comments readable on its details

def dynamic_details_comments_room(lay, text):
    """dynamic_details_activity (Dynamic_Details_Activity, a moment's details): the page scrolls as its code implies
    (the app bar app_bar_layout, the moment's content above the tabs, moves up as the comments are scrolled;
    adjustAppBarOffset moves it past the description): the tabs (tabLayout) and their pager (view_pager_2, the
    comments' and the likes' lists) come last in the page's scroll view, under the moment's content, the pager as
    high as the page's room under the tabs (480dp: a phone's 640dp window less the tabs and the comment bar under the
    page), so that the page scrolled to
    its end shows the tabs at its top and the comments under them, and a drag on the comments moves them (the list
    first, the page with what the list leaves). The pager, the emoji panel's container (fragment_container, which the
    code shows and sizes with the panel) and container2 (an empty group the code only scales) took a quarter of the
    window each below the scroll view: the comments had about 160 px at the page's foot. The two start gone, with no
    room. Returns the layout's text."""
    if lay != 'dynamic_details_activity':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    scroll = next((e for e in root.iter() if e.tag == 'ScrollView'), None)
    column = next((p for p in root.iter() if scroll in list(p)), None)
    if scroll is None or len(scroll) != 1 or any(found.get(i) not in list(column) for i in
                                                ('container2', 'fragment_container', 'view_pager_2')):
        return text
    page = scroll[0]
    tabs, pager = found.get('tabLayout'), found['view_pager_2']
    if tabs not in list(page):
        return text
    for i in ('container2', 'fragment_container'):
        _sized(found[i], 'match_parent', 'wrap_content')
        found[i].set(_ANDROID + 'visibility', 'gone')
    column.remove(pager)
    page.remove(tabs)
    _sized(pager, 'match_parent', '480dp')
    page.extend([tabs, pager])
    return _xml_text(root)


def dynamic_comment_row(lay, text):
    """dynamic_comment_item (DynamicCommentAdapter's row of a moment's comments, bound by CommentItemHelper): the
    commenter's avatar (imgvHead) 40dp at the row's start, beside a column of the group tv_contents, one line of the
    name (tvNickName), the time (tvTime) and the like's icon and count (imgvLike, tvCommentLikeNum), then the comment
    (tvContent), the replies (rv_reply) and their more row. The plain views that the code only taps or scales
    (click_layout, constraintLayout, tvReplyCount) or shows with nothing in them (tv_landlord, tv_sofa) stay with no
    height: each row began with two blank 48dp views, the avatar a screen wide, the name and time under the comment.
    Returns the layout's text."""
    if lay != 'dynamic_comment_item':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    words = ('tvNickName', 'tvContent', 'tvTime', 'tv_contents', 'imgvHead', 'imgvLike', 'tvCommentLikeNum')
    if any(i not in found for i in words) or found['imgvHead'] not in list(root) or found['tv_contents'] not in list(root):
        return text
    import xml.etree.ElementTree as ET
    head, line = found['imgvHead'], found['tv_contents']
    kids = [e for e in root if e is not head]
    for e in kids + [head]:
        root.remove(e)
    root.set(_ANDROID + 'orientation', 'horizontal')
    root.set(_ANDROID + 'padding', '12dp')
    _sized(head, '40dp', '40dp')
    head.set(_ANDROID + 'layout_marginEnd', '10dp')
    head.set(_ANDROID + 'scaleType', 'centerCrop')
    said = ET.Element('LinearLayout')
    _sized(said, '0dp', 'wrap_content')
    said.set(_ANDROID + 'layout_weight', '1')
    said.set(_ANDROID + 'orientation', 'vertical')
    line.attrib.pop(_ANDROID + 'minHeight', None)
    line.set(_ANDROID + 'orientation', 'horizontal')
    line.set(_ANDROID + 'gravity', 'center_vertical')
    likes = [e for e in line if e is not found['tvNickName'] and e is not found['tvTime']]
    for e in list(line):
        line.remove(e)
        _sized(e, 'wrap_content', 'wrap_content')
    _sized(found['tvNickName'], '0dp', 'wrap_content')
    found['tvNickName'].set(_ANDROID + 'layout_weight', '1')
    _sized(found['imgvLike'], '16dp', '16dp')
    found['imgvLike'].set(_ANDROID + 'layout_marginStart', '8dp')
    line.extend([found['tvNickName'], found['tvTime']] + likes)
    said.extend([line, found['tvContent']])
    said.extend(e for e in kids if e is not found['tvContent'] and e is not line)
    for e in said:
        if e.tag == 'View' and not len(e):
            e.set(_ANDROID + 'layout_height', '0dp')
    root.extend([head, said])
    return _xml_text(root)


def gift_shop_tabs_over_pager(lay, text):
    """activity_gift_shop (GiftShopActivity, the gift page): the tab strip (tabIndicator) lies right above its
    pager (viewPager), out of the bars' scroll view, where it lay below the view's visible part (y 441 of a 213-px view):
    the page's first view showed one gift and no tab. Returns the layout's text."""
    if lay != 'activity_gift_shop':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if not {'tabIndicator', 'viewPager'} <= set(found):
        return text
    column = next((p for p in root.iter() if found['viewPager'] in list(p)), None)
    strip = found['tabIndicator']
    if column is None or strip in list(column):
        return text
    _detach(root, strip)
    column.insert(list(column).index(found['viewPager']), strip)
    return _xml_text(root)


def pk_panel_sheet(lay, text):
    """The host's PK panel (LivePkParentFragment's fragment_live_pk_parent over the room page, its first page
    LivePkInitiateFragment's layout_live_pk_initiate with the header layout_live_pk_initiate_top).
    - The parent: the page container fl_pk_content_container, which the code makes two thirds of the screen tall, lies
      at the page's foot on an opaque face (the room's views showed through it: "cancel" under the random PK); the
      user card's overlay fl_pk_user_info_container, which the code shows where it puts a user's card in
      fl_pk_user_info_content and hides where it takes it off (a tap on it closes the card), starts gone, holds that
      card's container at its foot and carries no word (it read "pk user info" under the host rows).
    - The first page: its close icon (iv_close) at the top row's end, its two tabs side by side at the row's start,
      each reading the page its tap opens (tv_tab_about: showRecordFragment, 显示PK记录Fragment: PK记录; tv_tab_setting:
      showSettingFragment, 显示设置Fragment: 设置; they read "tab about", "tab setting"), the host list below the row.
    - The header: the random PK entry's group (random_pk_layout, tapped) holds the entry's picture, title, subtitle,
      time and button that the code fills from random_pk (it carried "random pk" over them), the picture 48dp; the
      search bar (inc_top_search_layout, which the code shows where the server's search has is_show "1") holds the
      search's words that the code writes (v_search_text) and its button (btn_search; it lay over the entry's
      picture).
    Returns the layout's text."""
    if lay == 'fragment_live_pk_parent':
        root = _xml_root(text)
        found = {_vid(e): e for e in root if _vid(e)}
        if set(found) != {'fl_pk_content_container', 'fl_pk_user_info_container', 'fl_pk_user_info_content'}:
            return text
        root.tag = 'FrameLayout'
        root.attrib.pop(_ANDROID + 'orientation', None)
        page, overlay, card = found['fl_pk_content_container'], found['fl_pk_user_info_container'], found['fl_pk_user_info_content']
        root.remove(card)
        _sized(page, 'match_parent', '320dp')   # (the code's own height where the screen's is 0; it sets two thirds)
        page.set(_ANDROID + 'layout_gravity', 'bottom')
        page.set(_ANDROID + 'background', PANEL_BACKDROP)
        overlay[:] = []
        _sized(overlay, 'match_parent', 'match_parent')
        overlay.set(_ANDROID + 'visibility', 'gone')
        _sized(card, 'match_parent', 'wrap_content')
        card.set(_ANDROID + 'layout_alignParentBottom', 'true')
        overlay.append(card)
        return _xml_text(root)
    if lay == 'layout_live_pk_initiate':
        root = _xml_root(text)
        found = {_vid(e): e for e in root if _vid(e)}
        if not {'iv_close', 'tv_tab_about', 'tv_tab_setting', 'recycler'} <= set(found):
            return text
        found['iv_close'].set(_ANDROID + 'layout_alignParentRight', 'true')
        for i, word, at in (('tv_tab_about', 'PK记录', None), ('tv_tab_setting', '设置', 'tv_tab_about')):
            e = found[i]
            _sized(e, 'wrap_content', '48dp')
            e.set(_ANDROID + 'gravity', 'center_vertical')
            e.set(_ANDROID + 'paddingHorizontal', '12dp')
            if at:
                e.set(_ANDROID + 'layout_toRightOf', '@id/' + at)
            for c in e:
                c.set(_ANDROID + 'text', word)
        found['recycler'].set(_ANDROID + 'layout_below', '@id/iv_close')
        return _xml_text(root)
    if lay != 'layout_live_pk_initiate_top':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root if _vid(e)}
    parts = ('iv_avatar', 'tv_title', 'tv_sub_title', 'tv_time', 'tv_button')
    if 'random_pk_layout' not in found or any(i not in found for i in parts):
        return text
    group = found['random_pk_layout']
    group[:] = []
    group.set(_ANDROID + 'layout_height', 'wrap_content')
    for i in parts:
        _out_of_chain(root, found[i])
    row = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal', gravity='center_vertical', padding='8dp')
    texts = _el('LinearLayout', '0dp', 'wrap_content', orientation='vertical', layout_weight='1', paddingHorizontal='8dp')
    _sized(found['iv_avatar'], '48dp', '48dp')
    for i in ('tv_title', 'tv_sub_title', 'tv_time'):
        _sized(found[i], 'wrap_content', 'wrap_content')
        texts.append(found[i])
    _sized(found['tv_button'], 'wrap_content', 'wrap_content')
    found['tv_button'].set(_ANDROID + 'padding', '8dp')
    row.extend([found['iv_avatar'], texts, found['tv_button']])
    group.append(row)
    bar = found.get('inc_top_search_layout')
    if bar is not None and len(bar) == 0 and {'btn_search', 'v_search_text'} <= set(found):
        for i in ('v_search_text', 'btn_search'):
            _out_of_chain(root, found[i])
        bar.set(_ANDROID + 'orientation', 'horizontal')
        bar.set(_ANDROID + 'gravity', 'center_vertical')
        _sized(found['v_search_text'], '0dp', 'wrap_content')
        found['v_search_text'].set(_ANDROID + 'layout_weight', '1')
        found['v_search_text'].set(_ANDROID + 'paddingHorizontal', '8dp')
        _sized(found['btn_search'], 'wrap_content', 'wrap_content')
        bar.extend([found['v_search_text'], found['btn_search']])
    return _xml_text(root)


def pk_pages_over_panel(lay, text):
    """The PK panel's other pages, which LivePkParentFragment adds over its first page in the same
    container (fl_pk_content_container): the search (fragment_pk_search), the record (fragment_live_pk_record), the
    settings (fragment_pk_setting) and the hosts not taken (fragment_live_pk_setting_not_accept_invitation). Each lay
    see-through over the page under it (the host list read through the search's results, a finger beside a row reached
    the rows under it): each page's root takes the panel's opaque face and its taps. Their buttons read what the code's
    comments name them (返回, 关闭, 搜索 for the search's tv_search, 完成 for completeTextView; they read "imgbtn back",
    "record back", "complete" ...). Returns the layout's text."""
    words = {'imgbtn_back': '返回', 'imgbtn_close': '关闭', 'tv_search': '搜索', 'tv_record_back': '返回',
             'backImageView': '返回', 'completeTextView': '完成'}
    if lay not in ('fragment_pk_search', 'fragment_live_pk_record', 'fragment_pk_setting', 'fragment_live_pk_setting_not_accept_invitation'):
        return text
    root = _xml_root(text)
    root.set(_ANDROID + 'background', PANEL_BACKDROP)
    root.set(_ANDROID + 'clickable', 'true')
    for e in root.iter():
        if _vid(e) in words:
            for t in [e] + list(e):
                if t.get(_ANDROID + 'text') is not None:
                    t.set(_ANDROID + 'text', words[_vid(e)])
    return _xml_text(root)


def user_manage_panel(lay, text):
    """The host's panel for a room user (LiveUserManagerFragment's layout_live_user_manage, over the room page): its
    group ll_live_user_manage_root, which the code takes as the panel's root (rootLayout) and whose taps it swallows,
    is the panel: it holds the buttons, on an opaque face, at the page's foot, and carries no word (it read "live user
    manage" over the room's header, the buttons on the room's lines). The controller button (tv_live_user_manage_control),
    which `updateControlState` labels 撤销场控 for a controller and 设为场控 for anyone else, and which keeps its
    layout's word where the user is no controller (the code's comment), reads 设为场控 (it was blank). The panel's
    cancel is last, each button a 48dp row. Returns the layout's text."""
    if lay != 'layout_live_user_manage':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root if _vid(e)}
    order = ('tv_live_user_manage_control', 'tv_live_user_manage_kick', 'tv_live_user_manage_manager',
             'ico_live_user_manage_mute', 'tv_live_user_manage_mute', 'tv_live_user_manage_cancel')
    if 'll_live_user_manage_root' not in found or any(i not in found for i in order):
        return text
    panel = found['ll_live_user_manage_root']
    panel[:] = []
    _sized(panel, 'match_parent', 'wrap_content')
    panel.set(_ANDROID + 'orientation', 'vertical')
    panel.set(_ANDROID + 'background', PANEL_BACKDROP)
    root.set(_ANDROID + 'gravity', 'bottom')
    for i in order:
        e = found[i]
        root.remove(e)
        if e.tag == 'ImageView':
            _sized(e, '24dp', '24dp')
            e.set(_ANDROID + 'layout_gravity', 'center_horizontal')
        else:
            _sized(e, 'match_parent', '48dp')
            e.set(_ANDROID + 'gravity', 'center')
        panel.append(e)
    found['tv_live_user_manage_control'].set(_ANDROID + 'text', '设为场控')
    return _xml_text(root)


def controller_list_sheet(lay, text):
    """The host's controllers (LiveUserFragment from 2, "直播间场控": live_user_fragment over the room page): the list is
    a sheet at the page's foot, half the screen tall, on an opaque face, its title (tv_data_show5) in its title group
    (ll_title, which the code hides where it has no title); the rows lay on the room's lines. The row
    (LiveUserAdapter's adapter_live_rank_list_valley2): the button that mode 2 shows (invite_pk_button) is the one the
    controllers' list (LiveUserFragment passes its `from`, 2, as the mode) answers with 101, deleteUser, the request
    (setcontrol delete) that the user manager's 撤销场控 makes: it reads 撤销场控, not the mode comment's 邀请PK
    (mode_comment_words). Returns the layout's text."""
    if lay == 'adapter_live_rank_list_valley2':
        root = _xml_root(text)
        for e in root.iter():
            if _vid(e) == 'invite_pk_button':
                e.set(_ANDROID + 'text', '撤销场控')
        return _xml_text(root)
    if lay != 'live_user_fragment':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root if _vid(e)}
    if not {'ll_title', 'tv_data_show5', 'll_header', 'pull_list_send_fruit'} <= set(found):
        return text
    root.set(_ANDROID + 'layout_height', '320dp')
    root.set(_ANDROID + 'layout_gravity', 'bottom')
    root.set(_ANDROID + 'background', PANEL_BACKDROP)
    _out_of_chain(root, found['tv_data_show5'])
    found['tv_data_show5'].set(_ANDROID + 'padding', '8dp')
    found['ll_title'].append(found['tv_data_show5'])
    return _xml_text(root)


def room_message_bubble(lay, text):
    """The room's message line (LiveMessageAdapter's item_live_msg, the video and private rooms' lists): the code gives
    the line's bubble (rl_bubble, a RelativeLayout it pads 8dp and whose start margin it sets for the ring icon) its
    backdrop and the ring icon beside the white text; the bubble holds the ring icon and the text (it lay empty under
    them: the white text on the light page). The bubble's picture is dark (bubble_backdrop_picture). Returns the
    layout's text."""
    if lay != 'item_live_msg':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root if _vid(e)}
    if set(found) != {'live_text', 'ring_icon', 'rl_bubble'}:
        return text
    bubble, ring, line = found['rl_bubble'], found['ring_icon'], found['live_text']
    for e in (ring, line):
        root.remove(e)
    _sized(bubble, 'wrap_content', 'wrap_content')
    bubble.set(_ANDROID + 'layout_marginTop', '2dp')
    _sized(ring, '20dp', '20dp')
    ring.set(_ANDROID + 'layout_centerVertical', 'true')
    _sized(line, 'wrap_content', 'wrap_content')
    line.set(_ANDROID + 'layout_toEndOf', '@id/ring_icon')
    line.set(_ANDROID + 'paddingVertical', '4dp')
    line.set(_ANDROID + 'minWidth', '24dp')   # (a tap's room while it holds no words yet)
    bubble.extend([ring, line])
    return _xml_text(root)


def bubble_backdrop_picture(name):
    """Whether a placeholder picture is the room message bubble's backdrop (LiveMessageAdapter.setBubbleBackground's
    bg_live_bubble, behind the line's white text): it is a dark shade, so the text reads on the light page (as a
    background it was near white)."""
    return name == 'bg_live_bubble'


def private_start_form(lay, text):
    """The private live's start form (PrivateLiveAnchorActivity's waiting_layout, see start_form and
    private_viewer_page): it opens the screen's column (it lay under the host room's views, which only the start
    shows: the upper half blank), and the title's label (tv_title, which the code fills with title_conf's title_text,
    约会主题) stands over its field (edt_title), both first in the form (the label lay under the field at the foot).
    Returns the layout's text."""
    if lay != 'activity_private_live_anchor':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if not {'waiting_layout', 'tv_title', 'edt_title', 'll_title'} <= set(found):
        return text
    form = found['waiting_layout']
    column = _out_of_chain(root, form)
    if column is None or len(column) == 0 or _vid(column[0]) == '':
        return text
    column[0].set(_ANDROID + 'layout_below', '@id/waiting_layout')
    column.insert(0, form)
    for i in ('tv_title', 'edt_title'):
        _out_of_chain(root, found[i])
    group = found['ll_title']
    group.set(_ANDROID + 'orientation', 'vertical')
    group.extend([found['tv_title'], found['edt_title']])
    return _xml_text(root)



def title_bar_right_word(lay, text):
    """CommonTitleView's own layout (common_title_view_2): the right-hand text (tv_right, which screens give a word
    through getTv_right(): the car shop's 我的座驾) is as wide as its word, at the bar's end (it took one share of the
    row's weights between the back word and the title, cut to "我…"). Returns the layout's text."""
    if lay != 'common_title_view_2':
        return text
    root = _xml_root(text)
    right = next((e for e in root.iter() if _vid(e) == 'tv_right'), None)
    if right is None:
        return text
    row = _detach(root, right)
    right.set(_ANDROID + 'layout_width', 'wrap_content')
    right.attrib.pop(_ANDROID + 'layout_weight', None)
    row.append(right)
    return _xml_text(root)


def recharge_way_page(lay, text):
    """The pay page (ChooseRechargeWayActivity's activity_choose_recharge_view; the car shop's buy opens it): the
    friend search link, which the code shows only for a noble bought for someone without a name given, starts gone (it
    read "friend search link" on a car's page); the name field (username_edit) lies in the user group (user_layout)
    that the code shows only where it wants the name typed, and starts hidden with it (it read "username"); the pay rows hold their names (the WeChat row tv_wx_payment_name) and read the channel that the
    file's comments name (调用支付宝支付, 微信支付结果: 支付宝支付, 微信支付; the WeChat row read "wxpay", the Alipay row was
    blank); the bottom tip (tv_recharge_tip, a Button the code fills with the server's select_pay_text, copied on a
    tap) has no button face, so an empty tip shows no empty grey button. Returns the layout's text."""
    if lay != 'activity_choose_recharge_view':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    if not {'friend_search_link', 'user_layout', 'username_edit', 'alipay_layout', 'wxpay_layout',
            'tv_wx_payment_name', 'tv_recharge_tip'} <= set(found) or len(found['user_layout']) or len(found['wxpay_layout']) != 1:
        return text
    found['friend_search_link'].set(_ANDROID + 'visibility', 'gone')
    found['user_layout'].set(_ANDROID + 'orientation', 'vertical')
    _detach(root, found['username_edit'])
    found['user_layout'].append(found['username_edit'])
    found['wxpay_layout'][0].set(_ANDROID + 'text', '微信支付')
    _detach(root, found['tv_wx_payment_name'])
    found['wxpay_layout'].set(_ANDROID + 'orientation', 'vertical')
    found['wxpay_layout'].set(_ANDROID + 'layout_height', 'wrap_content')
    found['wxpay_layout'].set(_ANDROID + 'minHeight', '48dp')
    found['wxpay_layout'].append(found['tv_wx_payment_name'])
    label = _el('TextView', 'wrap_content', 'wrap_content', text='支付宝支付')
    found['alipay_layout'].insert(0, label)
    found['tv_recharge_tip'].set(_ANDROID + 'background', '@null')
    return _xml_text(root)


def summary_share_word(lay, text):
    """The summary after a live (LiveEndingActivity's start_view_pager_3, see live_summary_page): its share button
    (btn_share, whose tap opens LiveShareActivity, the live share page) reads 分享 (it read "share"). Returns the
    layout's text."""
    if lay != 'start_view_pager_3':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) == 'btn_share' and e.tag == 'TextView':
            e.set(_ANDROID + 'text', '分享')
    return _xml_text(root)


# ---- the profile's bottom bar, the moments rows' clicks

BAR_WORDS = {}  # (layout, id) -> the word of a bottom bar's button that holds no label of its own (see bottom_bar_buttons)


def bottom_bar(cls, types):
    """Whether a view of a screen is its bottom bar: a custom group of the tree named so (UserinfoBottomView3, the
    profile's accost, call, chat and follow buttons), whose own content the code fills. It sits at the foot of
    the screen, below its content areas, at its own height (as an input bar: see input_bar), not among the bars
    that scroll above them (the profile drew it at the top, y 48-96)."""
    simple = chain_of(cls, types)[0]
    return bool(re.search(r'Bottom(?:View|Bar)\d*$', simple)) and simple in SOURCES_BY_CLASS and bool(own_layouts(cls, types))


def bottom_bar_buttons(contents, per_file, syn_ids, types):
    """The buttons of a bottom bar (see bottom_bar) hold their labels: in the bar's own layout, each group that the
    bar's code clicks, named for its action (focusLayout_userinfoBottom, accostLayout_userinfoBottom), holds the texts
    and images named with that action's word, by id or by the field the code keeps them in (iv_focus and
    tv_focus_tip; label_text, kept as accostTextView); a button left with none carries its word (chat, call)."""
    for s, lays, found, _, _, _ in per_file:
        if not re.search(r'Bottom(?:View|Bar)\d*$', s.cls) or not types.is_view(s.cls):
            continue
        ids_of = view_ids_of(s, syn_ids.get(s.path, set()))
        fields = collections.defaultdict(set)  # id -> the names of the variables the code keeps it in
        for t, n, p in s.refs:
            call = enclosing_call(s.blank, p) if t == 'id' else None
            var = assigned_var(s.blank, p) if call and call[0] in LOOKUPS and call[2] == 0 else None
            if var:
                fields[n].add(var)
        clicked = set()
        for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setOnClickListener\(', s.blank):
            clicked |= ids_of(m.group(1) or '')
        for lay in sorted(lays):
            if SELF_INFLATED.get(lay) != s.cls:
                continue
            ids = contents.get(lay, {})
            groups = {}
            for g in sorted(clicked):
                m = re.match(r'([a-z]+)Layout_\w+$', g)
                if (m and g in ids and ids[g] and chain_of(pick_type(ids[g], types), types)[0] in PLAIN_GROUPS
                        and re.search(r'\bcase\s+R\.id\.' + re.escape(g) + r'\s*:', s.blank)):
                    groups[g] = m.group(1)
            for g, word in groups.items():
                mates = [n for n in sorted(ids) if n not in groups and n != g and ids[n] and n not in clicked
                         and all(is_instance(t, 'android.widget.TextView', types) or is_instance(t, 'android.widget.ImageView', types)
                                 for t in ids[n] if t)
                         and (word in words_of(n) or any(word in words_of(f) for f in fields.get(n, ())))]
                for n in mates:
                    PARENTS[(lay, n)] = g
                    # (in place of the group another rule gave it)
                    EXPECT_MORE[:] = [e for e in EXPECT_MORE if not (e[0] == lay and e[1] == n and e[4] == 'inside')]
                    EXPECT_MORE.append((lay, n, g, s, 'inside'))
                if not mates:
                    WORDED_GROUPS.add((lay, g))
                    BAR_WORDS[(lay, g)] = word


TAB_STRIP_HOSTS = set()  # ids of the bars' groups that the code adds a tab strip to (see tab_strip_hosts)


def tab_strip_hosts(srcs):
    """The ids of the groups that the code adds a tab strip to, which it inflates alone (CommonTitleView's
    titleContainer: the moments page's 最新 and 关注)."""
    out = set()
    for s in srcs:
        for t, n, p in s.refs:
            call = enclosing_call(s.blank, p) if t == 'layout' else None
            var = assigned_var(s.blank, p) if call and call[0] == 'inflate' else None
            if not var or not re.search(r'\(\s*\w*TabLayout\s*\)\s*(?:View\.|\w+\.)?inflate\(\s*$', s.blank[max(0, call[3] - 80):call[3] + 8]):
                continue
            for a in re.finditer(r'(?<![\w.$])(\w+)\s*\.\s*addView\(\s*' + re.escape(var) + r'\s*[,)]', s.blank):
                for f in re.finditer(r'(?<![\w.$])' + re.escape(a.group(1)) + r'\s*=\s*(?:\(\s*\w+\s*\)\s*)?findViewById\(\s*R\.id\.(\w+)\s*\)', s.blank):
                    out.add(f.group(1))
    return out


def tab_bar_icon(lines, at, kids):
    """In a bar whose group the code fills with a tab strip (see tab_strip_hosts), a wrapper that holds one icon of
    its own width (wrap_iv_right2, the moments page's notices icon) is as wide as the icon, as the bar's images are:
    the strip, as wide as the room it is offered, left it none."""
    return (any(k in TAB_STRIP_HOSTS for k, kc in kids) and bool(re.search(r'android:id="@\+id/wrap_\w+"', lines[at]))
            and len(re.findall(r'\n\s*<(?!/)', ''.join(lines[at:]))) == 2 and bool(re.search(r'\n\s*<ImageView\b', ''.join(lines[at + 1:])))
            and 'android:layout_width="match_parent"' not in ''.join(lines[at + 1:]))


ORDINALS = ('first', 'second', 'third')


def ordinal_click_groups(contents, per_file, syn_ids, types):
    """The first, second and third of a ranking's header (RankNormalHeaderView's ll_click_layout_first ..., each
    clicked to open its user): each click group named with an ordinal holds the views named with the same ordinal
    (civ_avatar_first, tv_from_nickname_first, tv_description_first ...), so that a user's avatar, name and
    figure show together and the header leaves the list's first rows on the screen (the three of each, one
    under the other, pushed the list's first row out of the window)."""
    for s, lays, found, _, _, _ in per_file:
        ids_of = view_ids_of(s, syn_ids.get(s.path, set()))
        clicked = set()
        for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setOnClickListener\(', s.blank):
            clicked |= ids_of(m.group(1) or '')
        for lay in sorted(lays):
            ids = contents.get(lay, {})
            groups = {}
            for g in clicked:
                w = words_of(g)
                if (g in ids and ids[g] and w and w[-1] in ORDINALS and chain_of(pick_type(ids[g], types), types)[0] in PLAIN_GROUPS
                        and (lay, g) not in PARENTS):
                    groups.setdefault(w[-1], []).append(g)
            if len(groups) < 2 or any(len(gs) != 1 for gs in groups.values()):
                continue
            for n in sorted(ids):
                w = words_of(n)
                if (not w or w[-1] not in groups or n in clicked or not ids[n] or (lay, n) in PARENTS
                        or chain_of(pick_type(ids[n], types), types)[0] in PLAIN_GROUPS
                        or any(n in all_parents(PARENTS.get((lay, o))) for o in ids)):
                    continue
                PARENTS[(lay, n)] = groups[w[-1]][0]
                EXPECT_MORE.append((lay, n, groups[w[-1]][0], s, 'inside'))


def hidden_where_group_shows(per_file, syn_ids):
    """A view that the code hides in the block where it shows a state group (state_groups) is not that group's
    content but its alternative (the moment details' description_view, hidden where description_layout shows a
    text card): it stays out of the group, so it shows while the group is gone."""
    for (lay, v), g in list(STATE_GROUPS.items()):
        for s, lays, found, _, _, _ in per_file:
            if lay not in lays:
                continue
            ids_of = view_ids_of(s, syn_ids.get(s.path, set()))
            for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setVisibility\(\s*(?:View\.)?(?:VISIBLE|0)\s*\)', s.blank):
                if g not in ids_of(m.group(1) or ''):
                    continue
                block = block_around(s.blank, m.start())
                # (hidden in that block itself, not in a branch inside it)
                flat, depth = [], 0
                for c in block:
                    depth += {'{': 1, '}': -1}.get(c, 0)
                    flat.append(c if depth <= 1 else ' ')
                if any(v in ids_of(h.group(1) or '') for h in re.finditer(
                        r'(?<![\w.$])' + RECV_CHAIN + r'setVisibility\(\s*(?:View\.)?(?:GONE|8)\s*\)', ''.join(flat))):
                    PARENTS.pop((lay, v), None)
                    STATE_GROUPS.pop((lay, v), None)
                    EXPECT_MORE[:] = [e for e in EXPECT_MORE if not (e[0] == lay and e[1] == v and e[2] == g)]
                    break


def block_around(text, pos):
    """The text of the innermost { } block around pos."""
    depth, i = 0, pos - 1
    while i >= 0:
        if text[i] == '}':
            depth += 1
        elif text[i] == '{':
            if depth == 0:
                return text[i:i + 1 + len(method_body(text, i))]
            depth -= 1
        i -= 1
    return text


BACKDROPS = set()  # (layout, id) of the groups that the code only colours (see backdrops)


def backdrops(contents, per_file):
    """A view that the code looks up as a plain View, names as a group (llBflooName, llTopLayout, rl_advertise) and
    only gives a background colour is a group of the screen whose content the code never names: it holds nothing
    here, and as a bare View it took a row's room each (the moments page's bars took half the screen, its list the
    other half)."""
    for s, lays, found, _, _, _ in per_file:
        for m in re.finditer(r'\bView\s+(\w+)\s*=\s*(?:\(\s*View\s*\)\s*)?findViewById\(\s*R\.id\.((?:ll|rl|fl)(?:_|[A-Z])\w*)\s*\)', s.blank):
            var, i = m.groups()
            uses = [u for u in re.finditer(r'(?<![\w.$])' + re.escape(var) + r'(?![\w$])', s.blank) if u.start() != m.start(1)]
            if uses and all(re.match(r'\s*\.\s*setBackground\w*\(', s.blank[u.end():u.end() + 40]) for u in uses):
                BACKDROPS.update((lay, i) for lay in lays if i in contents.get(lay, {}))


def backdrop_height(lay, i, kids, h):
    """The height of a group that the code only colours (see backdrops): 0, as an empty group's."""
    return '0dp' + h[len(h.split('"')[0]):] if (lay, i) in BACKDROPS and not kids else h


def child_click_helpers(s, spans):
    """[(start, end)] of the bodies of the file's own methods that an item-child click listener (its spans) hands the
    tapped view to (DynamicListFragmentNew's onChildClick(v, position)): the ids they compare it with are the
    adapter's rows' views too, not the file's layout's (the moments page held the rows' avatar, tv_nickname,
    tv_delete ... above its list)."""
    out = []
    for a, b in spans:
        m = re.search(r'\bonItemChildClick\s*\([^,()]*,\s*(?:final\s+)?View\s+(\w+)', s.blank[max(0, a - 200):a])
        if not m:
            continue
        for c in re.finditer(r'(?<![\w.$])(\w+)\s*\(\s*' + re.escape(m.group(1)) + r'\s*[,)]', s.blank[a:b]):
            for d in re.finditer(r'\b(?:private|protected|public)?\s*(?:static\s+)?void\s+' + re.escape(c.group(1)) + r'\s*\(\s*View\s+\w+[^)]*\)\s*\{', s.blank):
                out.append((d.end(), d.end() + len(method_body(s.blank, d.end() - 1))))
    return out


# ---- the ranking's tab strip on its picture, the love story's input bar and emoji panel

def tab_picture_frames(contents, per_file, syn_ids, types):
    """A frame that the code gives the selected tab's picture in the method that colours the tab titles
    (RankIndexActivity's updateTabStyle: topFrame.setBackgroundResource(tabIconResource(..)) beside
    getTv_title().setTextColor(white)) lies behind the screen's tab strip, whose own background the code makes
    transparent: the frame holds that TabLayout, so the white titles are drawn on the picture (they were white on
    the page's white, the frame an empty strip above them)."""
    for s, lays, found, _, _, _ in per_file:
        titled = {enclosing_method(s.blank, m.start()) for m in re.finditer(r'\.getTv_title\(\)\s*\.\s*setTextColor\(', s.blank)}
        titled.discard(None)
        if not titled:
            continue
        ids_of = view_ids_of(s, syn_ids.get(s.path, set()))
        strips, frames = set(), set()
        for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setBackgroundColor\([^;]*?[Tt]ransparent', s.blank):
            strips |= ids_of(m.group(1) or '')
        for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setBackgroundResource\(', s.blank):
            if enclosing_method(s.blank, m.start()) in titled:
                frames |= ids_of(m.group(1) or '')
        for lay in sorted(lays):
            ids = contents.get(lay, {})
            tabs = [n for n in strips if n in ids and ids[n] and 'TabLayout' in chain_of(pick_type(ids[n], types), types)]
            held = [n for n in frames if n in ids and ids[n] and chain_of(pick_type(ids[n], types), types)[0] == 'FrameLayout']
            if len(tabs) == 1 and len(held) == 1 and (lay, tabs[0]) not in PARENTS:
                PARENTS[(lay, tabs[0])] = held[0]
                EXPECT_MORE.append((lay, tabs[0], held[0], s, 'inside'))


def tab_mask_picture(name):
    """Whether a placeholder picture is a tab's mask (bg_tab_mask_meili, the ranking's header behind its white tab
    titles): it is dark, so the titles read on it (as a background, it was near white)."""
    return bool(re.search(r'(^|_)tab_mask(_|$)', name.lower()))


KEYBOARD_PANELS = set()  # (layout, id) of the panels that the code sizes to the keyboard's height (see keyboard_panels)


def keyboard_panels(contents, per_file, syn_ids, types):
    """A custom view of the tree (the love story detail's ExpressView, the emoji panel, whose fragment the code
    adds) whose height the code sets to the keyboard's (layoutParams?.height = keyboardHeight + ..) takes the
    keyboard's place when the user opens it: it starts gone and is none of the screen's content areas (it took a
    third of the page, the story's text fell below the window)."""
    for s, lays, found, _, _, _ in per_file:
        ids_of = view_ids_of(s, syn_ids.get(s.path, set()))
        for m in re.finditer(r'(\w+)\s*=\s*((?:[\w$]+\s*[?!]*\.\s*)+)(?:layoutParams|getLayoutParams\(\))', s.blank):
            if not re.search(r'(?<![\w.$])' + re.escape(m.group(1)) + r'\s*[?!]*\.\s*height\s*=\s*[^;\n]*[Kk]eyboard',
                             s.blank[m.end():m.end() + 200]):
                continue
            for n in ids_of(m.group(2)):
                for lay in lays:
                    c = contents.get(lay, {}).get(n)
                    cls = pick_type(c, types) if c else None
                    if cls and chain_of(cls, types)[0] in SOURCES_BY_CLASS and types.is_view(chain_of(cls, types)[0]):
                        KEYBOARD_PANELS.add((lay, n))


def keyboard_input_bar(lay, i, cls):
    """Whether view i is the input bar (see input_bar) of a screen with a keyboard panel (see keyboard_panels): the
    code shows it when the keyboard comes up, which the user brings up by tapping the bar's own field, so it starts
    shown (the love story detail had no comment input)."""
    if not any(l == lay for l, n in KEYBOARD_PANELS):
        return False
    c = LAYOUT_CONTENTS.get(lay, {}).get(i)
    cls = cls or (pick_type(c, TYPES) if c else None)
    return bool(cls) and input_bar(cls, TYPES)


# ---- the fate cards page: the card layout as a row, the tip behind the cards, the empty state gone

CARD_ROWS = {}  # layout -> the Source whose in-place adapter returns it from getLayoutRes() (see card_adapter_rows)
CARD_EMPTY_GONE = set()  # (layout, id) of the views shown only where the card panel is hidden (see card_page_views)


def card_adapter_rows(srcs):
    """A layout that an adapter made in place returns from getLayoutRes() (YinYuanFragment's new CardAdapter() {
    getLayoutRes() { return R.layout.item_card_home; } }) is a card, inflated by the panel that the adapter is
    handed to (CardSlidePanel's CardItemView): a row, not the fragment's page (it was written as a scrolled page,
    the card's name below ~290dp of groups)."""
    rows = {}
    for s in srcs:
        for m in re.finditer(r'\bnew\s+\w*Adapter\s*\(\s*\)\s*\{', s.blank):
            g = re.search(r'\bgetLayoutRes\s*\(\s*\)\s*\{\s*return\s+R\.layout\.(\w+)\s*;', method_body(s.blank, m.end() - 1))
            if g:
                rows[g.group(1)] = s
    return rows


def card_page_clicks(s, found, through, looked_up):
    """The ids that a file with a card row (see card_adapter_rows) compares in its onClick and looks up through its
    page's root (rootView.findViewById(R.id.ll_tips)) are the page's, not the card's (item_card_home held copies
    of the page's switch-hall and tip groups)."""
    if not through or not any(f is s for f in CARD_ROWS.values()):
        return
    page = set().union(*[set(ids) for ids in through.values()])
    for n in list(found):
        if n in page and n not in looked_up:
            del found[n]


GROUP_BOX_GONE = set()  # (layout, id) of the row views that their binder sets only where it shows their group


def group_box_views(per_file, syn_ids):
    """The me area's rows (a narrow rule): a view that a row's binder shows or hides by a flag (setGone(id, b)) only in
    the branch where it shows a group (if (..) { rlInput.setVisibility(View.VISIBLE); .. } else
    { rlInput.setVisibility(View.GONE); }) is that group's, which the generated row leaves empty beside it: the view
    starts gone, so it is hidden with its group (the super numbers page's module rows, SuperNumModuleAdapter: the box
    et_input_text_2, "input", showed under each module that has no text input)."""
    for s, lays, found, _, _, _ in per_file:
        if '/com/obdario/me/' not in s.path or not lays:
            continue
        ids_of = view_ids_of(s, syn_ids.get(s.path, set()))
        at = {p: n for t, n, p in s.refs if t == 'id'}
        for m in re.finditer(r'\bif\s*\([^{;]*\)\s*\{\s*' + RECV_CHAIN + r'setVisibility\(\s*View\.VISIBLE\s*\)\s*;', s.blank):
            group = ids_of(m.group(1) or '')
            o = s.blank.index('{', m.start())
            body = method_body(s.blank, o)
            hidden = re.match(r'\s*\}\s*else\s*\{\s*' + RECV_CHAIN + r'setVisibility\(\s*View\.GONE\s*\)\s*;\s*\}',
                              s.blank[o + 1 + len(body):])
            if not group or not hidden or ids_of(hidden.group(1) or '') != group:
                continue
            for g in re.finditer(r'\bsetGone\(\s*(?:R\.id\.(\w+)|(21\d{8}))\s*,', body):
                name = g.group(1) or at.get(o + 1 + g.start(2))
                for lay in lays if name and name not in group else ():
                    GROUP_BOX_GONE.add((lay, name))
                    SHOWN_SRC.setdefault((lay, name), s)


def card_page_views(contents, per_file, syn_ids, types):
    """On the page of a card panel (the view that a card adapter, see card_adapter_rows, is handed to): a plain group
    that the code looks up and never shows or hides (the fate cards' tip ll_tips, "亲，没能找到您要的人呢…") lies in
    the panel, behind its cards (the panel adds them after it): it shows where no card is left; and a view that the
    code shows only where it hides the panel (ll_switch_hall, the empty state) starts gone. Both had taken the
    stack's room, the tip drawn over the cards."""
    for s, lays, found, _, _, _ in per_file:
        if not any(f is s for f in CARD_ROWS.values()):
            continue
        ids_of = view_ids_of(s, syn_ids.get(s.path, set()))
        adapters = {m.group(1) for m in re.finditer(r'(\w+)\s*=\s*new\s+\w*Adapter\s*\(\s*\)\s*\{', s.blank)
                    if re.search(r'\bgetLayoutRes\s*\(', method_body(s.blank, m.end() - 1))}
        panels = set()
        for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setAdapter\(\s*(?:this\.)?(\w+)\s*\)', s.blank):
            if m.group(2) in adapters:
                panels |= ids_of(m.group(1) or '')
        if len(panels) != 1:
            continue
        panel = next(iter(panels))
        toggled, shown_at, panel_hidden_at = set(), collections.defaultdict(set), set()
        for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setVisibility\(\s*(?:View\.)?(\w+)', s.blank):
            ids = ids_of(m.group(1) or '')
            toggled |= ids
            at = enclosing_method(s.blank, m.start())
            if m.group(2) == 'VISIBLE':
                shown_at[at] |= ids
            elif panel in ids:
                panel_hidden_at.add(at)
        shown_elsewhere = set().union(*[ids for at, ids in shown_at.items() if at not in panel_hidden_at] or [set()])
        for lay in sorted(lays):
            ids = contents.get(lay, {})
            if panel not in ids:
                continue
            for n in sorted(ids):
                cls = pick_type(ids[n], types) if ids[n] else None
                if n == panel or not cls:
                    continue
                if n not in toggled and chain_of(cls, types)[0] in PLAIN_GROUPS + ('ViewGroup',) and (lay, n) not in PARENTS:
                    PARENTS[(lay, n)] = panel
                    EXPECT_MORE.append((lay, n, panel, s, 'inside'))
                elif any(n in shown_at[at] for at in panel_hidden_at) and n not in shown_elsewhere:
                    CARD_EMPTY_GONE.add((lay, n))
    # a card's click group that the code hides (the voice row rl_card_voice, gone for a user without a voice) holds
    # only the views named with its words: the card's name and the rest stay out of it (they were hidden with it)
    for lay, s in CARD_ROWS.items():
        hidden = {i for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setVisibility\(\s*(?:View\.)?GONE', s.blank)
                  for i in view_ids_of(s, syn_ids.get(s.path, set()))(m.group(1) or '')}
        for (l, n), g in list(PARENTS.items()):
            if l == lay and isinstance(g, str) and g in hidden and (lay, g) in LABELLED_GROUPS and not set(words_of(n)) & (set(words_of(g)) - {'rl', 'card'}):
                del PARENTS[(l, n)]
                EXPECT_MORE[:] = [x for x in EXPECT_MORE if x[:3] != (l, n, g)]


# ---- the fate card's body and name, the match overlay

CARD_PANELS = set()  # (layout, id) of the card panels whose layout starts the first fetch (see card_page_overlays)


def card_page_overlays(contents, per_file, syn_ids):
    """On a card panel's page (see card_adapter_rows), a view that the code shows only on the UI thread from a
    request's answer (YinYuanFragment's matchView, shown when a favour comes back mutual) and hides elsewhere is
    an overlay of that moment: it starts gone (it took a third of the page, the cards the rest). The panel whose
    init listener (called once it is laid out, with its height) the code sets starts shown: the first fetch and
    the cards' body height wait for that layout (gone at first, the cards were bound with a body -25dp tall)."""
    for s, lays, found, _, _, _ in per_file:
        if not any(f is s for f in CARD_ROWS.values()):
            continue
        ids_of = view_ids_of(s, syn_ids.get(s.path, set()))
        for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setInitSuccListener\(', s.blank):
            CARD_PANELS.update((lay, n) for lay in lays for n in ids_of(m.group(1) or '') if n in contents.get(lay, {}))
        ui = [(m.end(), m.end() + len(method_body(s.blank, m.end() - 1))) for m in re.finditer(r'\brunOnUiThread\s*\(\s*new\s+Runnable\s*\(\s*\)\s*\{', s.blank)]
        shown, hidden, elsewhere = set(), set(), set()
        for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setVisibility\(\s*(?:View\.)?(\w+)', s.blank):
            ids = ids_of(m.group(1) or '')
            if m.group(2) != 'VISIBLE':
                hidden |= ids
            elif any(a <= m.start() < b for a, b in ui):
                shown |= ids
            else:
                elsewhere |= ids
        for lay in sorted(lays):
            CARD_EMPTY_GONE.update((lay, n) for n in (shown & hidden) - elsewhere if n in contents.get(lay, {}))


def fate_card_row(lay, text, per_file, types):
    """A card row (see card_adapter_rows) whose holder sizes one view to the panel's height (CardViewHolder's
    cardBody, view_card_activity_home: params.height = panelHeight - 25dp) is that body at the card's top, its
    photo pager behind the card's other views over the body, and the texts that the holder fills with the
    user's words (nicknameText, remarkText: setText(info.getNickname())) at the card's foot, drawn over the rest
    (stacked one under the other, the name was below the card's ~150px, 0 tall); the card is opaque (the card
    under it and the page's tip showed through)."""
    s = CARD_ROWS.get(lay)
    if s is None:
        return text
    ids_of = view_ids_of(s, set())
    body, named = set(), []
    for m in re.finditer(r'(\w+)\s*=\s*' + RECV_CHAIN + r'getLayoutParams\(\)\s*;', s.blank):
        if re.search(r'(?<![\w.$])' + re.escape(m.group(1)) + r'\s*\.\s*height\s*=\s*[^;]*[Hh]eight', s.blank[m.end():m.end() + 300]):
            body |= ids_of(m.group(2) or '')
    for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setText\(\s*\w+\s*\.\s*get\w+\(\)\s*\)', s.blank):
        named += [n for n in sorted(ids_of(m.group(1) or '')) if n not in named]
    root = _xml_root(text)
    kids = {_vid(e): e for e in root}
    if root.tag != 'RelativeLayout' or len(body) != 1 or next(iter(body)) not in kids or not named or not set(named) <= set(kids):
        return text
    b = next(iter(body))
    root.set(_ANDROID + 'background', '#FFFFFFFF')   # (a card hides the cards and the tip under it)
    pagers = [e for e in root if e.tag.endswith('ViewPager')]
    flow = [e for e in root if _vid(e) != b and e not in pagers and _vid(e) not in named]
    for e in list(root):
        e.attrib.pop(_ANDROID + 'layout_below', None)
        root.remove(e)
    root.append(kids[b])
    for e in pagers:
        e.set(_ANDROID + 'layout_alignTop', '@id/' + b)
        e.set(_ANDROID + 'layout_alignBottom', '@id/' + b)
        root.append(e)
    for n, e in enumerate(flow):
        if n and _vid(flow[n - 1]):
            e.set(_ANDROID + 'layout_below', '@id/' + _vid(flow[n - 1]))
        root.append(e)
    for n, i in enumerate(named):
        e = kids[i]
        if n == len(named) - 1:
            e.set(_ANDROID + 'layout_alignParentBottom', 'true')   # (the card's foot, as high as the body once it is sized)
        else:
            e.set(_ANDROID + 'layout_above', '@id/' + named[n + 1])
        root.append(e)
    return _xml_text(root)


def tab_indicator_height(n, uses):
    """The height of a placeholder picture: one that the code sets as a tab strip's selected-tab indicator
    (RankIndexActivity's tabLayout.setSelectedTabIndicator(..common_tablayout_indicator_rank_new)) is a thin bar,
    drawn at its own height under the selected title (24px high, it covered the title's lower half)."""
    return 3 if any('setSelectedTabIndicator(' in s.blank[max(0, p - 160):p] for s, p in uses.get(('drawable', n), ())) else 24


def story_detail(lay, text, per_file):
    """The love story detail (a screen with a keyboard panel, see keyboard_panels): the scroll view of bars above
    its list is as high as its bars, the list takes the rest (each had half the page, the story's row below the
    window); in a row that holds a banner, the text that the adapter fills with the entity's description
    (setText(R.id.textViewDesc, item?.getEntity()?.description)) comes right under the banner (it was below the
    row's cover pictures, page numbers and frame)."""
    if any(l == lay for l, n in KEYBOARD_PANELS):
        root = _xml_root(text)
        column = next((e for e in root.iter() if e.tag == 'LinearLayout' and any(k.tag == 'ScrollView' for k in e)
                       and any(k.tag.endswith('SmartRefreshLayout') for k in e)), None)
        if column is None:
            return text
        bars = next(k for k in column if k.tag == 'ScrollView')
        bars.set(_ANDROID + 'layout_height', 'wrap_content')
        bars.attrib.pop(_ANDROID + 'layout_weight', None)
        return _xml_text(root)
    if '.Banner' not in text:
        return text
    desc = {m.group(1) for f, lays, _, _, _, _ in per_file if lay in lays
            for m in re.finditer(r'\bsetText\(\s*R\.id\.(\w+)\s*,[^\n]*?\.description\s*\)', f.blank)}
    root = _xml_root(text)
    banner = next((k for k in root if k.tag.endswith('.Banner')), None)
    moved = [k for k in root if _vid(k) in desc]
    if root.tag != 'LinearLayout' or banner is None or len(moved) != 1:
        return text
    root.remove(moved[0])
    root.insert(list(root).index(banner) + 1, moved[0])
    return _xml_text(root)


TOGGLED_ROW_VIEWS = set()  # (layout, id) of a many-kinds row's views that its binder shows and hides (see toggled_row_views)


def toggled_row_views(per_file, syn_ids):
    """A row that an adapter of several item types (addItemType) fills and that has no reset (see reset_views),
    whose binder hides RESET_MIN or more of its views across its helpers (BlogListNewAdapter's bloglist_row_new, 84
    views: text, pictures, video, voice, tags, banner, footer): each view that the binder both shows and hides
    starts gone, and the binder shows it for the moments that have it (all shown, a row was 800-1000 px)."""
    for s, lays, found, _, _, _ in per_file:
        if not re.search(r'\baddItemType\(', s.blank):
            continue
        shown, other = shown_hidden(s, syn_ids.get(s.path, set()))
        if len(other) < RESET_MIN:
            continue
        for lay in lays:
            if lay in ROW_LAYOUTS and lay not in ROW_RESET_LAYOUTS:
                TOGGLED_ROW_VIEWS.update((lay, i) for i in shown & other)
                ROW_RESET_SRC.setdefault(lay, s)


def toggled_row_view(lay, i, extra, ind):
    """The attribute of a view of TOGGLED_ROW_VIEWS (see toggled_row_views): it starts gone."""
    if 'android:visibility' in extra:
        return ''
    KIND_ROW_VIEWS.add((lay, i))
    GONE_AT_START.add((lay, i))
    SHOWN_SRC.setdefault((lay, i), ROW_RESET_SRC.get(lay))
    return '\n%s    android:visibility="gone"' % ind


_APP = '{http://schemas.android.com/apk/res-auto}'


# ---- the profile page in one scrolled column; the moments row's footer in one line

def profile_page(lay, text, per_file):
    """A profile page whose code adds up its header's and its round frame's heights as its app bar moves
    (UserInfoDetailFragment3's onOffsetChanged: headerView.getHeight() + roundLayout.getHeight()), laid out as
    one column that scrolls above its bottom bars: the app bar holds the header, whole (its guardian angel, photos
    and rows reachable as the page scrolls), and the round frame holds the page's list (level, gift, guard,
    signature, verification rows), below the header. The bars' scroll view, the list and the header's scroll view
    had a third of the page each. The round frame comes first in its parent's file (where it sits does not change),
    so that a lookup of the list's id from the page finds the page's list before the header's own."""
    pair = None
    for f, lays, _, _, _, _ in per_file:
        if lay not in lays:
            continue
        m = re.search(r'onOffsetChanged\s*\([^)]*\)\s*\{[^}]*?(?<![\w.$])(\w+)\s*\.\s*getHeight\(\)\s*\+\s*(\w+)\s*\.\s*getHeight\(\)', f.blank)
        ids_of = view_ids_of(f, set())
        if m and len(ids_of(m.group(1))) == 1 and len(ids_of(m.group(2))) == 1:
            pair = (next(iter(ids_of(m.group(1)))), next(iter(ids_of(m.group(2)))))
    if not pair:
        return text
    root = _xml_root(text)
    by_id = {_vid(e): e for e in root.iter() if _vid(e)}
    header, frame = by_id.get(pair[0]), by_id.get(pair[1])
    bar = next((e for e in root.iter() if e.tag.endswith('.AppBarLayout')), None)
    column = next((p for p in root.iter() if p.tag == 'LinearLayout' and any(k.tag == 'ScrollView' and bar in list(k.iter()) for k in p)), None)
    if None in (header, frame, bar, column) or list(frame) or list(bar):
        return text
    bars = next(k for k in column if k.tag == 'ScrollView' and bar in list(k.iter()))
    held = next((k for k in column if k.tag == 'ScrollView' and header in list(k)), None)
    wrap = next((k for k in column if any(e.tag.endswith('RecyclerView') for e in k.iter()) and k is not held and k is not bars), None)
    if held is None or wrap is None or frame not in list(bars.iter()):
        return text
    held.remove(header)
    column.remove(held)
    column.remove(wrap)
    _sized(header, 'match_parent', 'wrap_content')
    bar.append(header)
    _sized(wrap, 'match_parent', 'wrap_content')
    for e in wrap.iter():
        if e.tag.endswith('RecyclerView'):
            e.set(_ANDROID + 'layout_height', 'wrap_content')
            e.set(_ANDROID + 'minHeight', '64dp')   # (a row's room while its rows load)
    frame.append(wrap)
    parent = _detach(root, frame)
    parent.insert(0, frame)
    # (below the row of the view it is below: a view beside another (red_packet_btn, toRightOf and alignTop
    # iv_carIcon) has no place of its own in the column once gone, and the frame then went to the page's top)
    anchor = by_id.get((frame.get(_ANDROID + 'layout_below') or '').replace('@id/', ''))
    while anchor is not None and not anchor.get(_ANDROID + 'layout_below') and anchor.get(_ANDROID + 'layout_alignTop'):
        frame.set(_ANDROID + 'layout_below', anchor.get(_ANDROID + 'layout_alignTop'))
        anchor = by_id.get(anchor.get(_ANDROID + 'layout_alignTop').replace('@id/', ''))
    return _xml_text(root)


def footer_row(lay, text, per_file):
    """A row of TOGGLED_ROW_VIEWS (the moments rows) whose binder looks its footer's views up through a footer
    (footerLayout.findViewById(R.id.tv_comments), ... tv_praises, tv_share): the frame that holds them lays them
    side by side in one line (they lay one under the other, 48dp each: the footer was 384 px, a row about 800 px,
    the next moment below the window)."""
    if not any(l == lay for l, _ in TOGGLED_ROW_VIEWS):
        return text
    ids = {m.group(1) for f, lays, _, _, _, _ in per_file if lay in lays
           for m in re.finditer(r'\b\w*[Ff]ooter\w*\s*\.\s*findViewById\(\s*R\.id\.(\w+)\s*\)', f.blank)}
    root = _xml_root(text)
    frame = next((e for e in root.iter() if e.tag == 'FrameLayout' and len(e) > 2 and all(_vid(k) in ids for k in e)), None)
    if frame is None:
        return text
    frame.tag = 'LinearLayout'
    frame.set(_ANDROID + 'orientation', 'horizontal')
    for k in frame:
        _sized(k, '0dp', k.get(_ANDROID + 'layout_height'))
        k.set(_ANDROID + 'layout_weight', '1')
    return _xml_text(root)




def row_spacers(lay, text, per_file):
    """A row of TOGGLED_ROW_VIEWS (the moments rows) whose plain View the binder sizes itself, by its layout
    params or its padding and that takes no tap (BlogListNewAdapter: vSpace's width beside the text,
    v_space_blank's top padding; not the voice block rl_audio_wrapper, a tap): a spacer, as high as its content
    (it was 48dp each, 96 px of every row)."""
    if not any(l == lay for l, _ in TOGGLED_ROW_VIEWS):
        return text
    sized = set()
    for f, lays, _, _, _, _ in per_file:
        if lay in lays:
            for m in re.finditer(r'\b(\w+)\s*=\s*(?:\(\s*\w+\s*\)\s*)?holder\s*\.\s*getView\(\s*R\.id\.(\w+)\s*\)', f.blank):
                if (re.search(r'\b%s\s*\.\s*(?:getLayoutParams|setPadding)\(' % m.group(1), f.blank)
                        and not re.search(r'addOnClickListener\(\s*R\.id\.%s\s*\)' % m.group(2), f.blank)):
                    sized.add(m.group(2))
    root = _xml_root(text)
    spacers = [e for e in root if e.tag == 'View' and _vid(e) in sized]
    if not spacers:
        return text
    for e in spacers:
        e.set(_ANDROID + 'layout_height', 'wrap_content')
    return _xml_text(root)


# ---- the moments row's line-counting copy of its text; the profile bar's base buttons in their group

def measure_copy(lay, text, per_file):
    """A text view that a binder fills with the same text as another and only counts the lines of
    (BlogListNewAdapter: dynamic_desc_long, `tv_desc_long.getLineCount()`, decides whether dynamic_desc, which it caps
    with setMaxLines, shows its expand arrow): a measure, not a second copy on the screen (each moment's text showed
    twice). The code shows both, so the copy takes the width of the text and no height (its lines are counted all
    the same). Returns the layout's text."""
    copies = set()
    for f, lays, _, _, _, _ in per_file:
        if lay not in lays:
            continue
        var_id = dict(re.findall(r'\b(\w+)\s*=\s*(?:\(\s*\w+\s*\)\s*)?(?:holder\s*\.\s*getView|\w*\.?findViewById)\(\s*R\.id\.(\w+)\s*\)', f.blank))
        filled = collections.defaultdict(set)  # the text set -> the ids of the views it is set into
        for v, arg in re.findall(r'\b(\w+)\s*\.\s*setText\(([^;]*?)\)\s*;', f.blank):
            if v in var_id:
                filled[arg.strip()].add(var_id[v])
        counted = {var_id[v] for v in re.findall(r'\b(\w+)\s*\.\s*getLineCount\(', f.blank) if v in var_id}
        capped = {var_id[v] for v in re.findall(r'\b(\w+)\s*\.\s*setMaxLines\(', f.blank) if v in var_id}
        for ids in filled.values():
            copies |= {i for i in ids & counted - capped if ids & capped}
    if not copies:
        return text
    root = _xml_root(text)
    found = [e for e in root.iter() if _vid(e) in copies and 'TextView' in e.tag]
    if not found:
        return text
    for e in found:
        e.set(_ANDROID + 'layout_height', '0dp')
    return _xml_text(root)


def bar_base_group(lay, text, per_file):
    """A bottom bar's group that the bar's code clicks but handles in no case, and shows where it hides another of
    its groups and hides where it shows it (UserinfoBottomView3's baseLayout_userinfoBottom, kept as followButton,
    and ll_unfollow, the blacklist's 移出 button): the bar's base, holding its other buttons (accost, call, chat,
    follow) in a row, all of them replaced by the other group while the user is blacklisted. It carried a word of
    its id ("base userinfo bottom") as a button of its own that does nothing. Returns the layout's text."""
    src = next((f for f, lays, _, _, _, _ in per_file if lay in lays and SELF_INFLATED.get(lay) == f.cls
                and re.search(r'Bottom(?:View|Bar)\d*$', f.cls)), None)
    if src is None:
        return text
    var_id = dict(re.findall(r'\b(\w+)\s*=\s*(?:\(\s*\w+\s*\)\s*)?findViewById\(\s*R\.id\.(\w+)\s*\)', src.blank))
    swap = r'\b(\w+)\s*\.\s*setVisibility\(\s*View\.GONE\s*\)\s*;\s*(\w+)\s*\.\s*setVisibility\(\s*View\.VISIBLE\s*\)\s*;'
    pairs = {(a, b) for a, b in re.findall(swap, src.blank) if a in var_id and b in var_id}
    bases = [(var_id[a], var_id[b]) for a, b in pairs if (b, a) in pairs
             and re.search(r'\b%s\s*\.\s*setOnClickListener\(' % a, src.blank)
             and not re.search(r'\bcase\s+R\.id\.%s\s*:' % var_id[a], src.blank)]
    if len(bases) != 1:
        return text
    base, other = bases[0]
    root = _xml_root(text)
    group = next((e for e in root.iter() if _vid(e) == base), None)
    row = next((p for p in root.iter() if group in list(p)), None)
    if group is None or row is None:
        return text
    for e in list(group):
        group.remove(e)  # (its word)
    for e in [e for e in list(row) if e is not group and _vid(e) != other]:
        row.remove(e)
        group.append(e)
    group.set(_ANDROID + 'layout_height', 'wrap_content')
    group.set(_ANDROID + 'orientation', 'horizontal')
    return _xml_text(root)


# ---- the ranking tab's rows and empty text, the profile bar's words, the friend search's button

def ranking_row_voice_button(lay, text):
    """The ranking tab's row (RankingListFragment's RankingUserAdapter binds it by numeric ids, named here by the
    generator): its voice signature button (case 2131296501, `// 签名语音按钮`, a bare View that the binder shows only
    for a user who has a voice signature, and sizes for its length) holds what the binder writes of that voice: its
    length (2131296502, `// 签名时长`), the still icon and the playing animation (2131301883, `// 未播放时显示`;
    2131301893, `// 播放中的动画`; one shown, the other invisible, by the row that plays). Beside the button they took
    three 48dp strips and a line of the length's words in every row (363 px, taller than the list under the tabs).
    Returns the layout's text."""
    if lay != 'ranking_list_fragment':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    button = found.get('ranking_list_fragment_get_selected_position')
    inside = [found.get(i) for i in ('ranking_list_fragment_append', 'ranking_list_fragment_append_5', 'ranking_list_fragment_append_6')]
    if button is None or None in inside or button.tag != 'View':
        return text
    button.tag = 'LinearLayout'
    button.set(_ANDROID + 'layout_height', 'wrap_content')
    button.set(_ANDROID + 'orientation', 'horizontal')
    for e in inside:
        _detach(root, e)
        if e.tag == 'View':
            _sized(e, '16dp', '16dp')
        else:
            _sized(e, 'wrap_content', 'wrap_content')
        button.append(e)
    return _xml_text(root)


def ranking_unused_empty_text(lay, text):
    """The ranking lists' empty text (BaseRankingListFragment and NearbyRankingListFragment look empty_text_4 up as
    emptyText and never write, show or hide it): it drew its id's word, "empty", above a full list. It starts gone.
    Returns the layout's text."""
    if (lay not in ('base_ranking_list_fragment', 'nearby_ranking_list_fragment') or (lay, 'empty_text_4') not in LOOKED_UP
            or (lay, 'empty_text_4') in TOUCHED):
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) == 'empty_text_4':
            e.set(_ANDROID + 'visibility', 'gone')
    return _xml_text(root)


PROFILE_BAR_WORDS = {'callLayout_userinfoBottom': '通话', 'chatLayout_userinfoBottom': '私信'}


def profile_bar_words(lay, text):
    """The profile bar's call and chat buttons (UserinfoBottomView3's callLayout_userinfoBottom and
    chatLayout_userinfoBottom): no code gives them a label, and they carried the English words of their ids (call,
    chat) beside 打招呼 and 关注. Their words are the app's own: the call button's answer offers 视频通话 and 语音通话
    (showCallOptions), and the chat button opens the private chat that the app's user menus name 私信
    (MemberUserListActivity). Returns the layout's text."""
    if lay != 'view_userinfo_bottom3':
        return text
    root = _xml_root(text)
    for e in root.iter():
        word = PROFILE_BAR_WORDS.get(_vid(e))
        label = next((k for k in e if k.tag == 'TextView' and not _vid(k)), None) if word else None
        if label is not None:
            label.set(_ANDROID + 'text', word)
    return _xml_text(root)


def search_button_face(lay, text):
    """The friend search's button (SearchFragment's bt_search): the code gives it button_invalid_selector while the
    typed text is shorter than an account number and button_second4_selector once it is long enough, both light;
    it started on the dark button face, its word black on black. It starts on the code's face for a text too short,
    and its word is the one the nearby page writes on its search button, 搜索 (NearByUserActivity). Returns the
    layout's text."""
    if lay != 'ai_fragment_friends_discover_search_two':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) == 'bt_search' and e.get(_ANDROID + 'background') == '@drawable/text_button_background':
            e.set(_ANDROID + 'background', '@drawable/button_invalid_selector')
            e.set(_ANDROID + 'text', '搜索')
    return _xml_text(root)


def ranking_reload_group(lay, text):
    """The ranking page's reload button (RankingActivity's network_error_tips, a bare View clicked through
    android:onClick): with no ranks it shows, its text (empty_text_2, "网络异常" words) and, once tapped, its loading bar
    (page_loading, then the text load_tips); with the ranks it is hidden. The text and the bar stood beside it, so the
    error words stayed over the ranks once they came. It holds them. Returns the layout's text."""
    if lay != 'activity_ranking':
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    button = found.get('network_error_tips')
    inside = [found.get('empty_text_2'), found.get('page_loading')]
    if button is None or None in inside or button.tag != 'View':
        return text
    button.tag = 'LinearLayout'
    button.set(_ANDROID + 'layout_height', 'wrap_content')
    button.set(_ANDROID + 'orientation', 'vertical')
    for e in inside:
        _detach(root, e)
        button.append(e)
    return _xml_text(root)


def short_video_counts(lay, text):
    """The short-video player's like and share buttons (SVideoRoomView's camera_praise_zone and camera_share_zone,
    PhotoSharePraiseView: a 36dp icon over its count, which it writes white, as over the video): the like count was
    cut by a 48dp zone and white on the page's white, never seen after a like. The zones are as high as their icon
    and count, on a dark placeholder. Returns the layout's text."""
    if lay != 'view_short_video_layout':
        return text
    root = _xml_root(text)
    for e in root.iter():
        if _vid(e) in ('camera_praise_zone', 'camera_share_zone') and e.tag.endswith('PhotoSharePraiseView'):
            e.set(_ANDROID + 'layout_height', 'wrap_content')
            e.set(_ANDROID + 'background', '#FF333333')
    return _xml_text(root)


# ---- a row layout that two holders share, each with a button of its own

SHARED_ROW_BUTTONS = {}  # (layout, id) -> the ids of its layout's own buttons, in one frame (see shared_row_buttons)


def shared_row_buttons(contents, per_file, types):
    """A row layout that several holders inflate, each looking up a button that no other one looks up
    (FreeEarnCoinActivity's two task lists: TaskAdapter's btn_task_action and TaskListAdapter's btn_get, both
    in task_list_adapter): a row shows its own holder's button alone. The buttons lie one over the other in a
    frame `wrap_<first>`, with no face and taking no tap (see shared_row_button_face) until their holder
    gives them a listener (setOnClickListener makes a view clickable) and a face; the other holders' stay
    out of sight and let the tap through (each list showed a dead button above its own)."""
    holders = collections.defaultdict(list)  # row layout -> the ids each holder that inflates it looks up
    for s, lays, found, _, _, lays_through in per_file:
        if len(lays) == 1 and next(iter(lays)) in ROW_LAYOUTS:
            holders[next(iter(lays))].append(set(found).union(*(f for ls, f in lays_through or () if ls and lays <= ls)))
    for lay, seen in sorted(holders.items()):
        if len(seen) < 2 or any((lay, i) in PARENTS for ids in seen for i in ids):
            continue
        own = [sorted(i for i in ids if contents.get(lay, {}).get(i) and 'Button' in chain_of(pick_type(contents[lay][i], types), types)
                      and not any(i in other for other in seen if other is not ids)) for ids in seen]
        if all(own):
            buttons = sorted(set().union(*own))
            SHARED_ROW_BUTTONS.update(((lay, i), buttons) for i in buttons)


def shared_row_button_face(lay, i, ind):
    """(see shared_row_buttons) no face, no tap: its holder's setOnClickListener and setBackgroundResource give both."""
    if (lay, i) not in SHARED_ROW_BUTTONS:
        return ''
    return '\n%s    android:background="@null"\n%s    android:clickable="false"' % (ind, ind)


METHOD_START = re.compile(r'\bfun\s+\w+\s*\(|(?:public|private|protected|void)\s+[\w<>\[\], ]*\(')


def written_texts_out_of_hidden_groups(per_file):
    """The me area's views: a text whose words the code writes (titleView?.text = ..) is not held by a click group
    (see click_groups) that the same code hides (videoContainer?.visibility = View.GONE) in another method, when the
    method that writes the text never names the group: AboutMeDataView's
    self-introduction, title_view, was out of sight with its video frame whenever the user had no video."""
    for s, lays, found, _, _, _ in per_file:
        if '/com/obdario/me/' not in s.path:
            continue
        var_of = {m.group(2): m.group(1) for m in re.finditer(
            r'(?<![\w.$])(\w+)\s*=\s*(?:\w+\s*[?!]*\.\s*)?findViewById(?:<[\w.]+>)?\(\s*R\.id\.(\w+)\s*\)', s.blank)}
        for lay in lays:
            for (l, n), g in list(PARENTS.items()):
                if l != lay or not isinstance(g, str) or g not in var_of or n not in var_of:
                    continue
                hidden = re.search(r'(?<![\w$])' + var_of[g] + r'\s*[?!]*\.\s*(?:visibility\s*=|setVisibility\()\s*(?:View\.)?GONE', s.blank)
                written = re.search(r'(?<![\w$])' + var_of[n] + r'\s*[?!]*\.\s*(?:text\s*=|setText\()', s.blank)
                # (written in a method of its own, which never names the group: the group hides with its own content)
                starts = [m.start() for m in METHOD_START.finditer(s.blank)] + [len(s.blank)]
                own = written and [(a, b) for a, b in zip(starts, starts[1:]) if a <= written.start() < b]
                if hidden and own and not re.search(r'(?<![\w$])' + var_of[g] + r'\b', s.blank[own[0][0]:own[0][1]]):
                    del PARENTS[(l, n)]
                    EXPECT_MORE[:] = [x for x in EXPECT_MORE if not (x[0] == l and x[1] == n and x[2] == g)]


def overlays_over_crowded(kids, parent, is_area, children, types):
    """An empty container that the code only adds a fragment to on the back stack (OVERLAY_IDS: the profile's
    red packet frame, red_wrapper) lies over the page on a crowded screen too (see give_way), as stack() lays it
    over the others elsewhere, in a RelativeLayout or FrameLayout root: it takes no share of the room the
    content areas share (the profile's section list had a quarter of the page, beside the empty frame)."""
    if not any(c in ('RelativeLayout', 'FrameLayout') for c in chain_of(parent, types)):
        return []
    over = [kv for kv in kids if kv[0] in OVERLAY_IDS and is_area(*kv) and not children.get(kv[0])]
    return over if any(is_area(*kv) for kv in kids if kv not in over) else []


def section_titles_in_click_group(contents, per_file, syn_ids, types):
    """A row's click group that its holder tags with the row's item and clicks (the profile's sections:
    UserinfoIntroduceBinder's rl_about_me, whose tap opens the self-introduction's editor) holds the row's
    custom title view that the holder looks up (`…TitleView`: the section's 自我介绍 and 去完善), as
    click_groups gives such a group the row's plain texts: the section's title is then where it is tapped (the
    group held only an empty text, and the title lay apart from it)."""
    for s, lays, found, _, _, lays_through in per_file:
        ids_of = view_ids_of(s, syn_ids.get(s.path, set()))
        found = set(found).union(*(f for ls, f in lays_through or ()))
        tagged = set()
        for m in re.finditer(r'(?<![\w.$])' + RECV_CHAIN + r'setTag\(\s*\w+\s*\)', s.blank):
            var = (m.group(1) or '').rstrip('. ').rsplit('.', 1)[-1]
            if var and re.search(r'(?<![\w$])' + re.escape(var) + r'\s*\.\s*setOnClickListener\(', s.blank):
                tagged |= ids_of(m.group(1))
        for lay in sorted(l for l in lays if l in ROW_LAYOUTS):
            ids = contents.get(lay, {})
            groups = [g for g in sorted(tagged) if ids.get(g) and chain_of(pick_type(ids[g], types), types)[0] in PLAIN_GROUPS
                      and (lay, g) not in PARENTS]
            titles = [n for n in sorted(ids) if n in found and ids[n] and (lay, n) not in PARENTS and (lay, n) not in NESTS
                      and re.search(r'TitleView\d*$', pick_type(ids[n], types)) and n not in groups]
            if len(groups) == 1 and len(titles) == 1:
                PARENTS[(lay, titles[0])] = groups[0]
                EXPECT_MORE.append((lay, titles[0], groups[0], s, 'inside'))


# ---- the wedding page's buttons, the wedding room's seats

WEDDING_PARENTS = {  # (layout, view) -> the group that holds it (wedding_button_bar)
    ('marry_user_view_layout', 'afl_avatar_image'): 'rl_avatar',
}


def wedding_button_bar(lay, text):
    """The wedding page's buttons (marry_wedding_activity only): MarryWeddingActivity's
    buttonBar, which it shows with one or two buttons (its bindResult sizes rightButton in the bar's
    LinearLayout.LayoutParams, hides leftButton for one), holds leftButton and rightButton side by side at the page's
    foot, their words on a solid face, the list above it (the bar was an empty strip at the head, rightButton inside the
    top-right rightButtonContainer that the page hides without its tag: 开始婚礼 could not be seen). The wedding
    room's seats (WEDDING_PARENTS): a seat's avatar frame sits in its avatar group, a RelativeLayout (MarryLiveAnchorView
    .setIsLeft casts its layout params to its own LayoutParams). Returns the text."""
    moves = {v: g for (l, v), g in WEDDING_PARENTS.items() if l == lay}
    if moves:
        root = _xml_root(text)
        kids = {_vid(e): e for e in root.iter()}
        for v, g in moves.items():
            if v in kids and g in kids:
                _detach(root, kids[v])
                kids[g].append(kids[v])
        return _xml_text(root)
    if lay != 'marry_wedding_activity':
        return text
    root = _xml_root(text)
    kids = {_vid(e): e for e in root.iter()}
    if not {'buttonBar', 'leftButton', 'rightButton', 'recyclerView'} <= set(kids):
        return text
    bar = kids['buttonBar']
    for e in root:
        if e.get(_ANDROID + 'layout_below') == '@id/buttonBar':
            e.attrib.pop(_ANDROID + 'layout_below')
    bar.attrib.pop(_ANDROID + 'layout_below', None)
    bar.set(_ANDROID + 'layout_alignParentBottom', 'true')
    bar.set(_ANDROID + 'orientation', 'horizontal')
    for n in ('leftButton', 'rightButton'):
        _detach(root, kids[n])
        kids[n].attrib.pop(_ANDROID + 'layout_below', None)
        for k, v in (('layout_width', '0dp'), ('layout_height', '48dp'), ('layout_weight', '1'), ('gravity', 'center'),
                     ('background', '#FFFF3667'), ('textColor', '#FFFFFFFF')):
            kids[n].set(_ANDROID + k, v)
        bar.append(kids[n])
    for e in root:
        if e.get(_ANDROID + 'layout_below') == '@id/leftButton':
            e.set(_ANDROID + 'layout_below', kids['leftButton'].get(_ANDROID + 'layout_below', '@id/ivBack'))
    kids['recyclerView'].set(_ANDROID + 'layout_above', '@id/buttonBar')
    # (a button no longer in the group a click rule put it in is no longer expected there)
    EXPECT_MORE[:] = [e for e in EXPECT_MORE if not (e[0] == lay and e[4] == 'inside' and e[1] in ('leftButton', 'rightButton')
                                                     and e[2] in kids and kids[e[1]] not in list(kids[e[2]].iter()))]
    return _xml_text(root)


# ---- the wedding page's rows, the current marriage's rows, the chat's wedding and proposal cards

ROW_TYPE_ADAPTERS = {'MarryWeddingAdapter', 'MarryAtPresentAdapter'}  # Java multi-item adapters: one row layout a branch


def java_item_type_branches(s):
    """[(start, end, layout)] of the branches `if (helper.getItemViewType() == N) {..}` of the Java multi-item adapters
    of ROW_TYPE_ADAPTERS whose N the adapter maps to a row layout with addItemType(N, R.layout.x): the views looked up
    in a branch are that row's only, as item_type_branches gives them for Kotlin's `when`. The wedding page's rows
    (MarryWeddingAdapter: the scene, the time, the closing words) each held every row's views, among them the user
    row's button (btn_filter, shown as the word "filter"); the current marriage's rows (MarryAtPresentAdapter) too."""
    if s.kotlin or s.cls not in ROW_TYPE_ADAPTERS:
        return []
    types_of = {}  # N -> the layout, named or by its number (addItemType(0, 2131493326))
    for m in re.finditer(r'\baddItemType\(\s*(\d+)\s*,[^)]*\)', s.blank):
        types_of.update({m.group(1): n for t, n, p in s.refs if t == 'layout' and m.start() <= p < m.end()})
    out = []
    for b in re.finditer(r'\bif\s*\(\s*\w+\.getItemViewType\(\)\s*==\s*(\d+)\s*\)\s*\{', s.blank):
        if types_of.get(b.group(1)):
            inner = method_body(s.blank, b.end() - 1)
            out.append((b.end(), b.end() + len(inner), types_of[b.group(1)]))
    return out


RESERVE_CARD_GROUPS = [  # the invitation card's groups (wedding_cards), each with the views it holds from its start
    ('ll_cancel_btn', ['img_tag', 'text_title', 'text_hunlian_yuyue_subtitle', 'img_middle', 'img_flag', 'img_pair_action',
                       'img_iv_public', 'bottom_line', 'ly_pair']),
    ('ly_pair', ['my_info_out', 'middle_line', 'pairing_info_out']),
    ('my_info_out', ['my_info_icon', 'my_info_name']), ('pairing_info_out', ['pairing_info_icon', 'pairing_info_name'])]


def wedding_cards(lay, text):
    """The chat's wedding cards. The booking's invitation card (MarryReserveViewHolder, st_layout_*_item_chat_marry_reserve:
    MarryReserveMessageAdapter opens the card's tag on a tap on rootView, each button's on a tap on it) held its views
    one under the other, its card (ll_cancel_btn) and buttons (my_info_out, pairing_info_out) empty, 0 tall, their words
    apart: the card's group holds its lines, the buttons' row (ly_pair: "the row" the adapter hides without buttons) its
    two buttons side by side, each button its icon and its word. The proposal's card (st_layout_*_item_chat_marry): its
    time (text_time, which MarryMessageAdapter never fills) showed the word "time": it starts empty and gone."""
    if re.match(r'st_layout_(left|right)_item_chat_marry$', lay):
        root = _xml_root(text)
        for e in root.iter():
            if _vid(e) == 'text_time':
                e.attrib.pop(_ANDROID + 'text', None)
                e.set(_ANDROID + 'visibility', 'gone')
        return _xml_text(root)
    if not re.match(r'st_layout_(left|right)_item_chat_marry_reserve$', lay):
        return text
    root = _xml_root(text)
    found = {_vid(e): e for e in root.iter() if _vid(e)}
    groups = RESERVE_CARD_GROUPS
    if not {v for g, vs in groups for v in [g] + vs} <= set(found):
        return text
    for g, views in groups:
        box = found[g]
        box.set(_ANDROID + 'orientation', 'vertical' if g == 'll_cancel_btn' else 'horizontal')
        box.set(_ANDROID + 'gravity', 'center')
        for v in views:
            _detach(root, found[v])
            box.append(found[v])
    _sized(found['ly_pair'], 'match_parent', '48dp')
    for v in ('my_info_out', 'pairing_info_out'):
        _sized(found[v], '0dp', 'match_parent')
        found[v].set(_ANDROID + 'layout_weight', '1')
    _sized(found['middle_line'], '1dp', 'match_parent')
    _sized(found['bottom_line'], 'match_parent', '1dp')
    for v in ('my_info_icon', 'pairing_info_icon', 'my_info_name', 'pairing_info_name'):
        _sized(found[v], 'wrap_content', 'wrap_content')
    found['ll_cancel_btn'].set(_ANDROID + 'padding', '8dp')
    return _xml_text(root)


# ---- the wedding room's seats in their rows

WEDDING_ROOM_ROWS = [  # layout_marry_live_pannel: MarryLiveView's seats, row by row under its top view
    ('anchorViewLeft', 'anchorViewRight'),   # the pair (MarryLiveAnchorView.setIsLeft: the left one and the right one)
    ('hostView', 'guestView'),   # the compere and the witness (MarryLiveHostView)
    tuple('marryAvatarFrameImageView%d' % i for i in range(1, 5)),   # the guests' eight seats (vipSeatList), four a row
    tuple('marryAvatarFrameImageView%d' % i for i in range(5, 9)),
]
WEDDING_ROOM_BACKDROPS = ('marryBgImage', 'coverImage', 'backgroundSvgView')


def wedding_room_seats(lay, text):
    """The wedding room's seats (layout_marry_live_pannel only): MarryLiveView seats the pair
    left and right (MarryLiveAnchorView.setIsLeft), the compere and the witness, and eight guests (vipSeatList,
    chairIcon1..4 their chairs) over its scene, whose cover and animation it makes screen-wide at 1080:1538
    (setCoverImage): the backdrops lie behind in a frame, the seats sit side by side in their rows
    (WEDDING_ROOM_ROWS) under the top view, the rest after them in their order (they were stacked one under the
    other, the pair above a screen-tall cover). Returns the text."""
    if lay != 'layout_marry_live_pannel':
        return text
    root = _xml_root(text)
    kids = {_vid(e): e for e in root}
    seated = [n for row in WEDDING_ROOM_ROWS for n in row]
    if not set(seated) | set(WEDDING_ROOM_BACKDROPS) <= set(kids):
        return text
    frame = _el('FrameLayout', 'match_parent', 'wrap_content')
    for n in WEDDING_ROOM_BACKDROPS:
        frame.append(kids[n])
    column = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='vertical')
    frame.append(column)
    rest = [e for e in root if _vid(e) not in seated and _vid(e) not in WEDDING_ROOM_BACKDROPS]
    column.extend([e for e in rest if _vid(e) == 'topView'])
    for names in WEDDING_ROOM_ROWS:
        row = _el('LinearLayout', 'match_parent', 'wrap_content', orientation='horizontal')
        for n in names:
            kids[n].set(_ANDROID + 'layout_width', '0dp')
            kids[n].set(_ANDROID + 'layout_weight', '1')
            row.append(kids[n])
        column.append(row)
    column.extend([e for e in rest if _vid(e) != 'topView'])
    return _xml_text(frame)


def wedding_room_fits(lay, text):
    """The wedding room's panel ends above the room's bottom bar (LivePlayActivity hands the marry view every touch
    inside a seat or the wedding button, getAllClickView: over the bar, 发送, 礼物 and 菜单 took no finger, and guest
    seats 5-8 lay below the window). layout_marry_live_pannel (MarryLiveView): its topView is a spacer, a View the code
    only gives a top margin (66dp under the status bar); it was the discover page's top view (DiscoverTopView, its
    banners). Its wedding button (weddingButtonSvg) starts gone: setMarrySuccessInfo shows it once the wedding's
    success button comes. marry_live_vip_view (MarryLiveVipView, a guest seat): the empty seat's area (empty_layout,
    shown in the avatar's place while the seat is free, setUser) and the mic (mic_button) lie over the avatar, the mic
    in its corner, not stacked under it three 48dp high."""
    if lay == 'layout_marry_live_pannel':
        root = _xml_root(text)
        found = {_vid(e): e for e in root.iter() if _vid(e)}
        if not {'topView', 'weddingButtonSvg'} <= set(found):
            return text
        found['topView'].tag = 'View'
        found['topView'].set(_ANDROID + 'layout_height', '0dp')
        found['weddingButtonSvg'].set(_ANDROID + 'visibility', 'gone')
        return _xml_text(root)
    if lay == 'marry_live_vip_view':
        root = _xml_root(text)
        found = {_vid(e): e for e in root.iter() if _vid(e)}
        if not {'empty_layout', 'invisible_layout', 'mic_button'} <= set(found):
            return text
        for i in ('empty_layout', 'invisible_layout', 'mic_button'):
            found[i].attrib.pop(_ANDROID + 'layout_below', None)
        for side in ('width', 'height'):
            found['mic_button'].set(_ANDROID + 'layout_' + side, '24dp')
        found['mic_button'].set(_ANDROID + 'layout_alignParentEnd', 'true')
        return _xml_text(root)
    return text


# ---------------------------------------------------------------- values

def xml_text(s):
    s = s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;')
    s = s.replace("'", "\\'").replace('"', '\\"')
    if s[:1] and s[:1] in '@?':
        s = '\\' + s
    return s


def color_for(name):
    n = name.lower()
    if white_alpha_color(name):
        return white_alpha_color(name)
    m = re.search(r'(?:^|_)(?:c|color|col)?_?([0-9a-f]{8}|[0-9a-f]{6})(?:$|_)', n)
    if m:
        return '#' + m.group(1).upper()
    table = [('transparent', '#00000000'), ('translucent', '#80000000'), ('white', '#FFFFFF'), ('black', '#000000'),
             ('red', '#E53935'), ('green', '#43A047'), ('blue', '#1E88E5'), ('yellow', '#FDD835'),
             ('orange', '#FB8C00'), ('pink', '#EC407A'), ('purple', '#8E24AA'), ('gray', '#9E9E9E'),
             ('grey', '#9E9E9E'), ('gold', '#FFC107'), ('line', '#E0E0E0'), ('divider', '#E0E0E0')]
    for k, v in table:
        if k in n:
            return v
    h = int(hashlib.md5(name.encode()).hexdigest()[:6], 16)
    if re.search(r'text|txt|tv_|font|title', n):
        return '#%02X%02X%02X' % (0x20 + (h & 0x3f), 0x20 + ((h >> 8) & 0x3f), 0x20 + ((h >> 16) & 0x3f))
    if re.search(r'bg|background|back', n):
        return '#%02X%02X%02X' % (0xd0 + (h & 0x2f), 0xd0 + ((h >> 8) & 0x2f), 0xd0 + ((h >> 16) & 0x2f))
    return '#%02X%02X%02X' % (0x40 + (h & 0x9f), 0x40 + ((h >> 8) & 0x9f), 0x40 + ((h >> 16) & 0x9f))


def dimen_for(name):
    if picture_size_dimen(name):
        return '48dp'
    if chat_picture_max_size(name):
        return '120dp'
    m = re.search(r'(dp|sp|px|dip|x|y|d|s)_?(\d+)(?:_(\d+))?$', name.lower())
    if m:
        unit = {'sp': 'sp', 's': 'sp', 'px': 'px'}.get(m.group(1), 'dp')
        val = m.group(2) + ('.' + m.group(3) if m.group(3) else '')
        return val + unit
    m = re.search(r'(\d+)_?(dp|sp|px|dip)$', name.lower())
    if m:
        return m.group(1) + ('sp' if m.group(2) == 'sp' else 'px' if m.group(2) == 'px' else 'dp')
    if 'text' in name.lower() or 'font' in name.lower():
        return '14sp'
    return '8dp'


STYLEABLE_FORMATS = [('getColorStateList', 'color|reference'), ('getColor', 'color|reference'),
                     ('getDimensionPixelSize', 'dimension|reference'), ('getDimensionPixelOffset', 'dimension|reference'),
                     ('getLayoutDimension', 'dimension|enum'), ('getDimension', 'dimension|reference'),
                     ('getBoolean', 'boolean|reference'), ('getInteger', 'integer|reference'), ('getInt', 'integer|enum|flag'),
                     ('getFloat', 'float|reference'), ('getFraction', 'fraction'), ('getString', 'string|reference'),
                     ('getText', 'string|reference'), ('getNonResourceString', 'string'), ('getDrawable', 'reference|color'),
                     ('getResourceId', 'reference'), ('getTextArray', 'reference'), ('getFont', 'reference')]
ALL_FORMATS = 'reference|string|color|dimension|boolean|integer|float|fraction'


def merge_formats(fs):
    out = []
    for f in fs:
        for p in f.split('|'):
            if p not in out:
                out.append(p)
    if 'enum' in out or 'flag' in out:
        out = [p for p in out if p not in ('enum', 'flag')]
    return '|'.join(out) or ALL_FORMATS


def write_values(srcs, names, uses, aar, by_value, types, report):
    V = os.path.join(RES, 'values')
    # ids
    ids = sorted(names['id'])  # also those of the AARs' layouts: public.xml needs them defined in values
    with open(os.path.join(V, 'ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for n in ids:
            f.write('    <item type="id" name="%s" />\n' % n)
        f.write('</resources>\n')
    report['ids'] = len(names['id'])
    # strings
    with open(os.path.join(V, 'strings.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for n in sorted(names['string']):
            if n in aar.get('string', ()):
                continue
            nargs = 0
            for s, p in uses[('string', n)]:
                call = enclosing_call(s.blank, p)
                if call and call[0] in ('getString', 'format', 'getFormatString', 'formatString', 'getFormattedString',
                                        'getString3') and call[2] == 0:
                    close = find_close(s.blank, s.blank.find('(', call[3]))
                    inner = s.blank[s.blank.find('(', call[3]) + 1:close]
                    nargs = max(nargs, count_args(inner) - 1)
            text = summary_title_words(n, 'obdario' if n == 'app_name' else n.replace('_', ' '))
            text = moment_details_words(n, text)
            text = ring_store_title(n, text)
            if nargs > 0:
                text += ' ' + ' '.join('%%%d$s' % (k + 1) for k in range(nargs))
                f.write('    <string name="%s" formatted="true">%s</string>\n' % (n, xml_text(text).replace('\\\\', '\\')))
            else:
                f.write('    <string name="%s">%s</string>\n' % (n, xml_text(text)))
            report['strings'] += 1
        f.write('</resources>\n')
    # plurals (type 0x10 in the code's numbers)
    with open(os.path.join(V, 'plurals.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for n in sorted(names['plurals']):
            if n in aar.get('plurals', ()):
                continue
            f.write('    <plurals name="%s">\n        <item quantity="other">%s</item>\n    </plurals>\n'
                    % (n, xml_text(n.replace('_', ' '))))
            report['plurals'] += 1
        f.write('</resources>\n')
    # colors
    with open(os.path.join(V, 'colors.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for n in sorted(names['color']):
            if n in aar.get('color', ()):
                continue
            f.write('    <color name="%s">%s</color>\n' % (n, color_for(n)))
            report['colors'] += 1
        f.write('</resources>\n')
    # dimens
    with open(os.path.join(V, 'dimens.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for n in sorted(names['dimen']):
            if n in aar.get('dimen', ()):
                continue
            f.write('    <dimen name="%s">%s</dimen>\n' % (n, dimen_for(n)))
            report['dimens'] += 1
        f.write('</resources>\n')
    # arrays
    frames = []
    with open(os.path.join(V, 'arrays.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for n in sorted(names['array']):
            how = set()
            for s, p in uses[('array', n)]:
                call = enclosing_call(s.blank, p)
                if call:
                    how.add(call[0])
            if how & {'obtainTypedArray', 'loadFrameAnimation'}:
                f.write('    <array name="%s">\n' % n)
                for k in range(1, 4):
                    f.write('        <item>@drawable/%s_frame_%d</item>\n' % (n, k))
                    frames.append('%s_frame_%d' % (n, k))
                f.write('    </array>\n')
            elif 'getIntArray' in how:
                f.write('    <integer-array name="%s">\n        <item>1</item>\n        <item>2</item>\n        <item>3</item>\n'
                        '    </integer-array>\n' % n)
            else:
                items = array_items(n)
                f.write('    <string-array name="%s">\n%s    </string-array>\n'
                        % (n, ''.join('        <item>%s</item>\n' % xml_text(i) for i in items)))
            report['arrays'] += 1
        f.write('</resources>\n')
    names['drawable'].update(frames)
    # styles
    with open(os.path.join(V, 'styles.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        style_names = set(names['style']) | {'AppTheme'}
        for n in sorted(style_names):
            if n in aar.get('style', ()):
                continue
            how = set()
            for s, p in uses[('style', n)]:
                call = enclosing_call(s.blank, p)
                if call:
                    how.add(call[0])
                    if call[0] == 'super' or call[0] == s.cls:
                        how.add('Dialog')
            parent, items = style_parent(n, how)
            f.write('    <style name="%s"%s>%s</style>\n' % (n, ' parent="%s"' % parent if parent else '',
                                                            ''.join('\n        <item name="%s">%s</item>' % kv for kv in items)
                                                            + ('\n    ' if items else '')))
            report['styles'] += 1
        f.write('</resources>\n')
    # attrs and styleables
    write_styleables(srcs, names, uses, aar, report)


def count_args(inner):
    depth = 0
    n = 1 if inner.strip() else 0
    for c in inner:
        if c in '([{':
            depth += 1
        elif c in ')]}':
            depth -= 1
        elif c == ',' and depth == 0:
            n += 1
    return n


def array_items(n):
    low = n.lower()
    if 'letter' in low or 'az' in low or 'index' in low and 'emotion' not in low:
        return [chr(c) for c in range(ord('A'), ord('Z') + 1)] + ['#']
    if 'number' in low or 'count' in low:
        return ['1', '10', '66', '99', '188', '520', '1314']
    if 'emoji' in low and 'code' in low:
        return EMOJI_CODES  # (the emoji panel's system emoji: EmojiBinder decodes hex code points)
    return [n.replace('_', ' ') + ' %d' % k for k in range(1, 8)]


EMOJI_CODES = ['1f600', '1f601', '1f602', '1f603', '1f604', '1f605', '1f606']


def style_parent(n, how):
    low = n.lower()
    if how & {'setWindowAnimations', 'setAnimationStyle'} or re.search(r'anim', low):
        return '@android:style/Animation', []
    if how & {'Dialog', 'setStyle', 'AlertDialog', 'Builder', 'BottomSheetDialog'} or 'dialog' in low:
        return 'Theme.AppCompat.Light.Dialog', [('windowNoTitle', 'true'), ('android:windowBackground', '@android:color/transparent')]
    if how & {'TextAppearanceSpan', 'setTextAppearance'} or re.search(r'text', low):
        return 'TextAppearance.AppCompat', []
    if how & {'setTheme', 'theme', 'ContextThemeWrapper'} or re.search(r'theme', low):
        # the Bridge theme is an AppCompat theme that the material widgets (TabLayout...) accept too
        return 'Theme.MaterialComponents.Light.NoActionBar.Bridge', []
    return None, []


def write_styleables(srcs, names, uses, aar, report):
    arrays = set()
    idx = {}
    for n in names['styleable']:
        arrays.add(n)
    # the name of a styleable index is <Styleable>_<attr>; an array used alone names the styleable
    used_arrays = set()
    for n in names['styleable']:
        for s, p in uses[('styleable', n)]:
            call = enclosing_call(s.blank, p)
            if call and call[0] in ('obtainStyledAttributes', 'obtainAttributes') or re.match(r'\s*[,)]', s.blank[p + len(n):p + len(n) + 3]) and not re.search(r'get\w*\(\s*$', s.blank[max(0, p - 40):p - 12]):
                if call and call[0] in ('obtainStyledAttributes', 'obtainAttributes'):
                    used_arrays.add(n)
    styleables = collections.defaultdict(dict)  # styleable -> attr -> formats
    for n in sorted(names['styleable']):
        if n in used_arrays:
            styleables.setdefault(n, {})
            continue
        pref = [a for a in used_arrays if n.startswith(a + '_')]
        if pref:
            sty = max(pref, key=len)
        else:
            sty = n.split('_')[0]
        attr = n[len(sty) + 1:]
        if attr.startswith('android_'):
            attr = 'android:' + attr[len('android_'):]
        fmts = []
        for s, p in uses[('styleable', n)]:
            call = enclosing_call(s.blank, p)
            if call:
                for meth, fm in STYLEABLE_FORMATS:
                    if call[0] == meth:
                        fmts.append(fm)
                        break
        styleables[sty].setdefault(attr, []).extend(fmts)
    # Styleables that the code reads by literal index (ta.getColor(3, ...)): their attrs are pinned in
    # public.xml in index order, since aapt orders a styleable's attrs by their ids.
    aar_attrs = aar.get('attr', set())
    literal = collections.defaultdict(dict)  # styleable -> index -> (names Counter, formats)
    for s in srcs:
        for m in re.finditer(r'(\w+)\s*(?::\s*[\w.]+\??)?\s*=\s*[^;\n]*?obtain(?:Styled)?Attributes\([^;]*?R\.styleable\.(\w+)', s.blank):
            var, sty = m.group(1), m.group(2)
            end = s.blank.find(var + '.recycle()', m.end())
            end = end if end > 0 else len(s.blank)
            for g in re.finditer(r'\b' + re.escape(var) + r'\s*[?!]*\.\s*(get\w+)\(\s*(\d+)\s*[,)]', s.blank[m.end():end]):
                idx = int(g.group(2))
                names_c, fmts = literal[sty].setdefault(idx, (collections.Counter(), []))
                pre = s.blank[max(0, m.end() + g.start() - 120):m.end() + g.start()]
                a = re.search(r'(?:this\.)?(\w+)\s*=\s*(?:\([\w]+\)\s*)?$', pre) or re.search(r'(?:set|\.)(\w+)\(\s*$', pre)
                if a and a.group(1) not in ('val', 'var', 'int', 'float', 'boolean'):
                    names_c[a.group(1)] += 1
                for meth, fm in STYLEABLE_FORMATS:
                    if g.group(1) == meth:
                        fmts.append(fm)
                        break
    pinned = []
    used_attr_names = set(aar_attrs)
    for sty, attrs in styleables.items():
        used_attr_names.update(attrs)
    for sty in sorted(literal):
        if styleables.get(sty):
            print('warning: styleable %s is read both by name and by literal index' % sty)
            continue
        order = []
        low = sty[:1].lower() + sty[1:]
        for idx in range(max(literal[sty]) + 1):
            names_c, fmts = literal[sty].get(idx, (collections.Counter(), []))
            cand = names_c.most_common(1)[0][0] if names_c else low + 'Attr%d' % idx
            cand = re.sub(r'^(?:m(?=[A-Z])|set(?=[A-Z]))', '', cand)
            cand = cand[:1].lower() + cand[1:]
            name = cand
            if name in used_attr_names or name in ATTR_RESERVED:
                name = low + name[:1].upper() + name[1:]
            n = 2
            while name in used_attr_names:
                name = '%s%d' % (low + cand[:1].upper() + cand[1:], n)
                n += 1
            used_attr_names.add(name)
            order.append(name)
            styleables[sty][name] = fmts
            attr_formats_lit[name] = fmts
        pinned.extend(order)
    for k, name in enumerate(pinned):
        PUBLIC_ATTRS.append((name, 0x7f040000 | (0x0c00 + k)))  # type 0x04: attr's place after anim, animator, array
    attr_formats = collections.defaultdict(list)
    for sty, attrs in styleables.items():
        for a, fm in attrs.items():
            attr_formats[a].extend(fm)
    with open(os.path.join(RES, 'values', 'attrs.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for a in sorted(attr_formats):
            if a.startswith('android:') or a in aar_attrs:
                continue
            f.write('    <attr name="%s" format="%s" />\n' % (a, merge_formats(attr_formats[a]) if attr_formats[a] else ALL_FORMATS))
            report['attrs'] += 1
        for n in sorted(names['attr']):
            if n not in attr_formats and n not in aar_attrs:
                f.write('    <attr name="%s" format="reference" />\n' % n)
                report['attrs'] += 1
        for sty in sorted(styleables):
            if sty in aar.get('styleable', ()):
                continue
            f.write('    <declare-styleable name="%s">\n' % sty)
            for a in sorted(styleables[sty]):
                f.write('        <attr name="%s" />\n' % a)
            f.write('    </declare-styleable>\n')
            report['styleables'] += 1
        f.write('</resources>\n')

# ---------------------------------------------------------------- files

def png(w, h, rgba):
    raw = b''.join(b'\x00' + bytes(rgba) * w for _ in range(h))

    def chunk(t, d):
        c = struct.pack('>I', len(d)) + t + d
        return c + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def art_color(name):
    """Solid colour for a placeholder: states apart (grey for off/normal, strong for on/selected)."""
    n = name.lower()
    h = int(hashlib.md5(name.encode()).hexdigest()[:6], 16)
    hue = (h % 360) / 360.0
    import colorsys
    if re.search(r'(^|_)(un_?select\w*|unchecked|uncheck|normal|nor|off|disable\w*|default|gray|grey|unpress)(_|$)', n):
        r, g, b = colorsys.hsv_to_rgb(hue, 0.08, 0.72)
    elif re.search(r'(^|_)(select\w*|checked|check|press\w*|on|focus\w*|active|light|hl|sel)(_|$)', n):
        r, g, b = colorsys.hsv_to_rgb(hue, 0.85, 0.85)
    elif tab_mask_picture(n) or title_backdrop_picture(n):
        r, g, b = colorsys.hsv_to_rgb(hue, 0.6, 0.45)
    elif bubble_backdrop_picture(n):
        return (0, 0, 0, 110)
    elif re.search(r'(^|_)(bg|background|shape|back|bj)(_|$)', n):
        r, g, b = colorsys.hsv_to_rgb(hue, 0.15, 0.97)
    elif 'transparent' in n:
        return (0, 0, 0, 0)
    elif n.endswith('_set_foreground'):
        return (0, 0, 0, 40)  # a view's foreground (setForeground: a button's press shade) lies over its words: a light shade
    else:
        r, g, b = colorsys.hsv_to_rgb(hue, 0.55, 0.8)
    return (int(r * 255), int(g * 255), int(b * 255), 255)


VALID_FILE = re.compile(r'^[a-z0-9_.]+$')


def write_files(names, uses, aar, report):
    color_drawables = []
    for typ in ('drawable', 'mipmap'):
        for n in sorted(names[typ]):
            if n in aar.get(typ, ()):
                continue
            if not VALID_FILE.match(n):
                color_drawables.append((typ, n))
                continue
            if typ == 'drawable' and 'selector' in n:
                write_selector(n)
                handed_picture_selector(n)
                report['drawable selectors'] += 1
                continue
            if typ == 'drawable' and (n in ANIM_DRAWABLES or n in FRAME_LOADER_DRAWABLES):
                write_animation_list(n, n in FRAME_LOADER_DRAWABLES)
                report['drawable animation lists'] += 1
                continue
            with open(os.path.join(RES, typ, n + '.png'), 'wb') as f:
                f.write(png(24, tab_indicator_height(n, uses), art_color(n)))
            report[typ + 's'] += 1
    if color_drawables:
        with open(os.path.join(RES, 'values', 'drawables.xml'), 'w') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            for typ, n in color_drawables:
                r, g, b, a = art_color(n)
                f.write('    <item type="%s" name="%s">#%02X%02X%02X%02X</item>\n' % (typ, n, a, r, g, b))
                report[typ + 's'] += 1
            f.write('</resources>\n')
    for n in sorted(names['anim']):
        if n in aar.get('anim', ()):
            continue
        how = set()
        for s, p in uses[('anim', n)]:
            call = enclosing_call(s.blank, p)
            if call:
                how.add(call[0])
        if how & {'loadAnimator'}:
            body = '<objectAnimator %s\n    android:duration="200"\n    android:propertyName="alpha"\n    android:valueFrom="1"\n    android:valueTo="1" />' % ANDROID_NS
        elif how & {'loadInterpolator'}:
            body = '<linearInterpolator %s />' % ANDROID_NS
        elif how & {'loadLayoutAnimation'}:
            body = '<layoutAnimation %s\n    android:animation="@android:anim/fade_in" />' % ANDROID_NS
        else:
            out = re.search(r'(out|exit|hide|dismiss|close)', n)
            body = ('<alpha %s\n    android:duration="200"\n    android:fromAlpha="%s"\n    android:toAlpha="%s" />'
                    % (ANDROID_NS, '1.0' if out else '0.0', '0.0' if out else '1.0'))
        with open(os.path.join(RES, 'anim', n + '.xml'), 'w') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n' + body + '\n')
        report['anims'] += 1
    for n in sorted(names['raw']):
        if n in aar.get('raw', ()):
            continue
        how = ' '.join(s.blank[max(0, p - 120):p] for s, p in uses[('raw', n)])
        if re.search(r'Movie|gif|Bitmap|face|header|Drawable|wave', how, re.I):
            data, ext = png(24, 24, art_color(n)), 'png'
        else:
            data, ext = wav(), 'wav'
        with open(os.path.join(RES, 'raw', n + '.' + ext), 'wb') as f:
            f.write(data)
        report['raws'] += 1
    for n in sorted(names['xml']):
        if n in aar.get('xml', ()):
            continue
        with open(os.path.join(RES, 'xml', n + '.xml'), 'w') as f:
            if 'path' in n:
                f.write('<?xml version="1.0" encoding="utf-8"?>\n<paths>\n    <files-path name="files" path="." />\n'
                        '    <cache-path name="cache" path="." />\n    <external-path name="external" path="." />\n'
                        '    <external-files-path name="external_files" path="." />\n'
                        '    <external-cache-path name="external_cache" path="." />\n</paths>\n')
            else:
                f.write('<?xml version="1.0" encoding="utf-8"?>\n<%s />\n' % ('network-security-config'
                                                                            if 'network' in n else 'PreferenceScreen'))
        report['xmls'] += 1
    for d in os.listdir(RES):
        p = os.path.join(RES, d)
        if os.path.isdir(p) and not os.listdir(p):
            os.rmdir(p)


ANIM_DRAWABLES = set()  # drawables that the code casts to AnimationDrawable
FRAME_LOADER_DRAWABLES = set()  # drawables that FrameAnimationLoader reads as animation lists of pictures


def frame_loader_drawables(srcs, by_value):
    """FrameAnimationLoader.loadFrameAnimation(id, ...) reads its drawable as an XML animation list (getXml) whose
    items name pictures (android:drawable, read with openRawResource and decoded as bitmaps): the drawables that its
    callers pass, by name or by number (HomeAccostView's 2131230926, the moment details' 2131233524), are such lists,
    not PNGs, which getXml can't read (Resources.NotFoundException, the 缘分 cards' 打招呼 closed the app)."""
    for s in srcs:
        for name, num in re.findall(r'FrameAnimationLoader\s*\.\s*loadFrameAnimation\s*\(\s*(?:R\s*\.\s*drawable\s*\.\s*(\w+)|(\d+))', s.blank):
            if name:
                FRAME_LOADER_DRAWABLES.add(name)
            elif by_value.get(int(num), ('',))[0] == 'drawable':
                FRAME_LOADER_DRAWABLES.add(by_value[int(num)][1])


def write_animation_list(n, pictures=False):
    """Two frames of solid shapes in two shades, so that the animation shows it runs; with pictures, each frame is
    a PNG of its own (<n>_frame_1, <n>_frame_2), as FrameAnimationLoader reads them."""
    r, g, b, a = art_color(n)
    frames = ['#%02X%02X%02X' % (r, g, b), '#%02X%02X%02X' % (255 - r, 255 - g, 255 - b)]
    L = ['<?xml version="1.0" encoding="utf-8"?>', '<animation-list %s android:oneshot="false">' % ANDROID_NS]
    for k, col in enumerate(frames):
        if pictures:
            with open(os.path.join(RES, 'drawable', '%s_frame_%d.png' % (n, k + 1)), 'wb') as f:
                f.write(png(24, 24, (r, g, b, 255) if k == 0 else (255 - r, 255 - g, 255 - b, 255)))
            L.append('    <item android:drawable="@drawable/%s_frame_%d" android:duration="200" />' % (n, k + 1))
            continue
        L.append('    <item android:duration="200">\n        <shape android:shape="rectangle">\n'
                 '            <solid android:color="%s" />\n            <size android:width="24dp" android:height="24dp" />\n'
                 '        </shape>\n    </item>' % col)
    L.append('</animation-list>')
    with open(os.path.join(RES, 'drawable', n + '.xml'), 'w') as f:
        f.write('\n'.join(L) + '\n')


def write_selector(n):
    """A state list of solid shapes: pressed, selected or checked, disabled and normal each in their own colour."""
    import colorsys
    hue = (int(hashlib.md5(n.encode()).hexdigest()[:6], 16) % 360) / 360.0

    def hexc(sat, val):
        r, g, b = colorsys.hsv_to_rgb(hue, sat, val)
        return '#%02X%02X%02X' % (int(r * 255), int(g * 255), int(b * 255))
    states = [('android:state_pressed="true"', hexc(0.9, 0.55)), ('android:state_selected="true"', hexc(0.85, 0.85)),
              ('android:state_checked="true"', hexc(0.85, 0.85)), ('android:state_enabled="false"', hexc(0.0, 0.8)),
              ('', hexc(0.25, 0.95))]
    L = ['<?xml version="1.0" encoding="utf-8"?>', '<selector %s>' % ANDROID_NS]
    for st, col in states:
        L.append('    <item%s>\n        <shape android:shape="rectangle">\n            <solid android:color="%s" />\n'
                 '        </shape>\n    </item>' % (' ' + st if st else '', col))
    L.append('</selector>')
    with open(os.path.join(RES, 'drawable', n + '.xml'), 'w') as f:
        f.write('\n'.join(L) + '\n')


def handed_picture_selector(n):
    """A state list that the code hands on as a picture's resource id (`expressionImageInfo.faceResId =
    R.drawable.common_selector_express_add`, the picture its adapter gives a sticker cell's ImageView) is an
    icon: its shapes are 48dp square, as the placeholder icons, for its solid shapes have no size of their own
    and the cell that shows it (the sticker collection's add cell) was 1px high. Rewrites its file."""
    if not any(re.search(r'\w*ResId\s*=\s*R\s*\.\s*drawable\s*\.\s*%s\b' % re.escape(n), s.blank)
               for s in SOURCES_BY_CLASS.values()):
        return
    path = os.path.join(RES, 'drawable', n + '.xml')
    text = open(path, encoding='utf-8').read()
    with open(path, 'w') as f:
        f.write(text.replace('        </shape>', '            <size android:width="48dp" android:height="48dp" />\n        </shape>'))


def wav():
    """0.1 s of silence, 8 kHz mono 8-bit."""
    n = 800
    return (b'RIFF' + struct.pack('<I', 36 + n) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, 8000, 8000, 1, 8)
            + b'data' + struct.pack('<I', n) + b'\x80' * n)


def write_public(by_value, report):
    with open(os.path.join(RES, 'values', 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Resource numbers that the code writes as numbers, '
                'and the names with values of the first commit\'s R copies. -->\n<resources>\n')
        for v in sorted(by_value):
            t, n = by_value[v]
            # (aapt2 keeps the anims at type 0x01, the number the code has; aapt 1 gave 0x01 to attr always)
            f.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (t, n, v))
            report['public'] += 1
        for name, v in PUBLIC_ATTRS:
            f.write('    <public type="attr" name="%s" id="0x%08x" />\n' % (name, v))
        f.write('</resources>\n')

# ---------------------------------------------------------------- Kotlin synthetic views

def write_synthetic(out_dir, report):
    """With --synthetic DIR: the view properties that kotlinx.android.synthetic.main.<layout>.* gave
    (Kotlin Android Extensions, which Maven can't run), as extension properties that call findViewById."""
    for lay, views in sorted(SYNTHETIC_VIEWS.items()):
        d = os.path.join(out_dir, 'kotlinx/android/synthetic/main', lay)
        os.makedirs(d, exist_ok=True)
        L = ['// The view properties that Kotlin Android Extensions generated for layout %s: each calls' % lay,
             '// findViewById with the id of the view in res/layout/%s.xml. Written by tools/gen-res.py.' % lay,
             'package kotlinx.android.synthetic.main.%s' % lay, '',
             'import android.app.Activity', 'import android.view.View', 'import androidx.fragment.app.Fragment',
             'import com.obdario.R', '']
        for i, cls, parent in views:
            kt = cls.replace('$', '.')
            if '.' not in kt:
                kt = ('android.webkit.' if kt == 'WebView' else 'android.view.' if kt in ('View', 'ViewStub', 'SurfaceView',
                      'TextureView', 'ViewGroup') else 'android.widget.') + kt
            if parent is None:
                L.append('val Activity.%s: %s get() = findViewById<%s>(R.id.%s)!!' % (i, kt, kt, i))
                L.append('val Fragment.%s: %s get() = requireView().findViewById<%s>(R.id.%s)!!' % (i, kt, kt, i))
            else:
                L.append('val View.%s: %s get() = findViewById<%s>(R.id.%s)!!' % (i, kt, kt, i))
        with open(os.path.join(d, lay + '.kt'), 'w') as f:
            f.write('\n'.join(L) + '\n')
        report['synthetic files'] += 1


# ---------------------------------------------------------------- what the code expects of the layouts

# ---- panels among a crowded screen's scrolled bars

PANEL_DP = 240  # a panel's room (an extras menu, a gift panel), as a fragment container has in a scrolled page
PANEL_ROOMS = set()  # (layout, id) of the fragment containers among scrolled bars given a panel's room
HANDED_CONTAINERS = []  # the ids of views whose getId() the code hands to a fragment transaction (once found)


def handed_containers():
    """The ids of views that the code looks up and hands to a fragment transaction by their getId()
    (functionPanelLayout = findViewById(R.id.function_layout); ..add(functionPanelLayout.getId(), panel)):
    fragment containers as much as those handed by R.id."""
    if not HANDED_CONTAINERS:
        found = set()
        for src in {id(v): v for v in SOURCES_BY_CLASS.values()}.values():
            for m in re.finditer(r'\.(?:add|replace)\(\s*(?:this\.)?(\w+)\s*\.\s*getId\(\)', src.blank):
                found.update(re.findall(r'\b%s\s*=\s*(?:\([\w.]+\)\s*)?(?:\w+\s*\.\s*)?findViewById\(\s*R\.id\.(\w+)\s*\)'
                                        % m.group(1), src.blank))
        HANDED_CONTAINERS.append(found)
    return HANDED_CONTAINERS[0]


def panel_rooms(lay, bars, lines):
    """A fragment container (handed to a transaction by R.id or by its getId()) that sits among a crowded
    screen's bars (see crowded_bars: the bars scroll in a part of their own, measured at their own height) and
    that the layout gives nothing, is a panel's room high (PANEL_DP): at wrap_content its panel's content areas (a pager, a list taking the room left) measure 0 tall
    in the scroll view (the chat's extras menu in `function_layout`, whose pager `view_pager_4` held its entries
    0 tall), as a fragment container has a height of its own in a page that scrolls."""
    for k, kc in bars:
        if k not in CONTAINER_IDS and k not in handed_containers() or k in BACK_STACK_PANELS:
            continue  # (a back-stack panel is as high as its panel: back_stack_panels)
        for n, t in enumerate(lines):
            if ('android:id="@+id/%s"' % k) in t and t.rstrip().endswith('/>') and 'android:layout_height="wrap_content"' in t:
                lines[n] = t.replace('android:layout_height="wrap_content"', 'android:layout_height="%ddp"' % PANEL_DP, 1)
                PANEL_ROOMS.add((lay, k))


def area_panel_room(lay, k, lines, start):
    """A fragment container that is one of a crowded screen's content areas below its scrolled bars (see
    give_way), and whose fragment the screen's code (a file naming the layout) adds there and also hides and shows
    again (a panel turned on and off:
    the chat's emoji panel in `fl_fragment_container`, `transaction.add(R.id.fl_fragment_container, ..)` and
    `.hide(emojiPanel)`), is a panel's room high (PANEL_DP), as panel_rooms gives one among the bars: an equal
    share of the screen (128dp) left its panel's own content areas nothing, its tab row and delete row taking all
    but 16dp each for the emoji grid and the tabs. The other content areas share the rest."""
    if not any(re.search(r'\.\s*(?:add|replace)\s*\(\s*R\s*\.\s*id\s*\.\s*%s\b' % re.escape(k), s.blank)
               and re.search(r'\.\s*hide\s*\(', s.blank) and re.search(r'\bR\s*\.\s*layout\s*\.\s*%s\b' % re.escape(lay), s.blank)
               for s in SOURCES_BY_CLASS.values()):
        return
    for n in range(start, len(lines)):
        if ('android:id="@+id/%s"' % k) in lines[n]:
            t = re.sub(r'android:layout_height="0dp"(\s*)android:layout_weight="1"',
                       'android:layout_height="%ddp"' % PANEL_DP, lines[n], count=1)
            if t != lines[n]:
                lines[n] = t
                PANEL_ROOMS.add((lay, k))
            return


WIDTH_SPACERS = set()  # (layout, id) of bare views whose code sets only their width: 0dp high
_WIDTH_SET = None  # ids whose code sets their layout params' width and never their height


def width_spacer(lay, i, cls, kids, h, types):
    """A bare View that the code looks up only to set its layout params' width (EmojiFrameLayout's viewLeft and
    viewRight, the grid's side margins, as wide as the screen's width leaves) is a spacer beside its content, not
    a bar: it takes no height (0dp) instead of a bare View's 48dp, which in the emoji panel left its grid nothing.
    Returns the height."""
    global _WIDTH_SET
    if kids or chain_of(cls, types)[0] != 'View' or not h.startswith('48dp'):
        return h
    if _WIDTH_SET is None:
        _WIDTH_SET = set()
        for s in SOURCES_BY_CLASS.values():
            for m in re.finditer(r'\b(\w+)\s*=\s*(?:\(\s*View\s*\)\s*)?(?:\w+\s*\.\s*)?findViewById\s*\(\s*R\s*\.\s*id\s*\.\s*(\w+)\s*\)', s.blank):
                var, vid = m.group(1), m.group(2)
                uses = re.findall(r'\b%s\s*\.\s*(\w+)' % re.escape(var), s.blank)
                params = re.findall(r'\b(\w+)\s*=\s*%s\s*\.\s*getLayoutParams\s*\(' % re.escape(var), s.blank)
                if (uses and set(uses) == {'getLayoutParams'} and params
                        and all(re.search(r'\b%s\s*\.\s*width\s*=' % re.escape(p), s.blank)
                                and not re.search(r'\b%s\s*\.\s*height\b' % re.escape(p), s.blank) for p in params)):
                    _WIDTH_SET.add(vid)
    if i not in _WIDTH_SET:
        return h
    WIDTH_SPACERS.add((lay, i))
    return '0dp' + h[len('48dp'):]


LIBRARY_KEPT = set()  # (layout, id) of an AAR layout's views that the app's layout of its name keeps


def library_kept(lay, i, extra, ind):
    """The views that an app layout keeps from the AAR layout it overrides, which no code of the app looks up
    (emoji_view's emojiViewTab, emojiViewDivider and emojiViewPager, the emoji library's own panel), are there
    for the library's code only: they start gone, so that the app's own views (the emoji grid) have the room.
    Returns the attribute to add."""
    if (lay, i) not in LIBRARY_KEPT or 'android:visibility=' in extra:
        return ''
    return '\n%s    android:visibility="gone"' % ind


def picture_size_dimen(name):
    """A dimen named as an emoji's, a sticker's or a face's picture size (common_emoji_size, common_express_size,
    chat_msg_static_face_size) is a placeholder icon's 48dp, not the 8dp of a name that tells nothing: the
    sticker grid spaces its five cells by the screen's width less five such sizes, and at 8dp the spacing took
    each cell's whole width (0 wide)."""
    return bool(re.search(r'(?:emoji|express|face)_size$', name))


def panel_rooms_expected(src_of):
    """--expect: the panel rooms (panel_rooms) as "sized" rows: each has a height at its layout's own height."""
    for lay, i in sorted(PANEL_ROOMS):
        if (lay, i) in src_of:
            EXPECT_MORE.append((lay, i, 'sized', src_of[(lay, i)], 'sized'))


def build_files():
    """Paths (from the repo root) of the files that the build compiles: the Java files that pom.xml
    names in its <include> entries (under src/main/java or stubs), and the Kotlin files of its
    <sourceDir> entries (every Kotlin file when it names none)."""
    out = set()
    pom = os.path.join(ROOT, 'pom.xml')
    if not os.path.exists(pom):
        return None
    text = open(pom, encoding='utf-8').read()
    m = re.search(r'BEGIN INCLUDES.*?END INCLUDES', text, re.S)
    for inc in re.findall(r'<include>([^<*]+\.java)</include>', m.group(0) if m else text):
        for d in ('src/main/java', 'stubs'):
            if os.path.exists(os.path.join(ROOT, d, inc)):
                out.add(d + '/' + inc)
    # the Kotlin files that kotlin-maven-plugin compiles, when pom.xml names them one by one
    out |= set(re.findall(r'<sourceDir>([^<]+\.kt)</sourceDir>', text))
    return out


def is_instance(written, expected, types):
    """Whether a view of class written is an instance of class expected (as far as the sources tell)."""
    if written == expected:
        return True
    ws, es = [c.rsplit('.', 1)[-1].split('$')[-1] for c in (written, expected)]
    if es == 'View' or ws == es or types.is_sub(ws, es) or (es == 'ViewGroup' and ws in ('LinearLayout', 'FrameLayout', 'RelativeLayout')):
        return True
    # library views that the sources only extend
    return any(a in LIBRARY_VIEWS and (LIBRARY_VIEWS[a] == es or types.is_sub(LIBRARY_VIEWS[a], es)) for a in [ws] + types.ancestors(ws))


def unpinnable_layouts(types):
    """The written layouts whose inflation loads a number of type 0x01 (not pinned, see write_public): a
    view class whose constructor (or a method it calls) names one, and the layouts that hold such a
    view, or a view whose constructor inflates such a layout."""
    values = {int(u.split()[1]) for u in UNPINNED}
    bad = set()  # simple class names
    for cls, s in SOURCES_BY_CLASS.items():
        if s.kotlin or not types.is_view(cls):
            continue
        bodies = [method_body(s.blank, m.end()) for m in re.finditer(r'\b' + re.escape(cls) + r'\s*\([^()]*\)\s*(?=\{)', s.blank)]
        called = set(re.findall(r'\b(\w+)\s*\(', ' '.join(bodies)))
        bodies += [method_body(s.blank, m.end()) for m in re.finditer(r'\b(\w+)\s*\([^()]*\)\s*(?:throws[\w\s,.]+)?(?=\{)', s.blank)
                   if m.group(1) in called and m.group(1) != cls]
        if any(int(n, 0) in values for b in bodies for n in NUM.findall(b)):
            bad.add(cls)
    lays = set()
    while True:
        new = {lay for lay, views in LAYOUT_VIEWS.items() if lay not in lays and any(
            c.rsplit('.', 1)[-1].split('$')[-1] in bad for c in list(views.values()) + [LAYOUT_ROOTS.get(lay, '')])}
        grown = {cls for cls, s in SOURCES_BY_CLASS.items() if cls not in bad and types.is_view(cls)
                 and any(t == 'layout' and n in (lays | new) for t, n, p in getattr(s, 'refs', ()))}
        if not new and not grown:
            return lays
        lays |= new
        bad |= grown


LAYOUT_ROOTS = {}
LIBRARY_VIEWS = {'EmojiTextView': 'TextView', 'EmojiEditText': 'EditText'}


def check_expects(types, aar, report, out_path):
    """Checks each lookup against the layout written for it (prints the misses), and with --expect FILE
    writes them as TSV: layout, id, the fully qualified class the code expects, the code file. Only the
    files of the build count, and only the layouts written here (not the AARs')."""
    build = build_files()
    kt_listed = build is not None and any(b.endswith('.kt') for b in build)
    per = collections.defaultdict(set)  # (layout, id, file) -> classes
    guarded = {}  # Source path -> {(id, class)} that the code tests with instanceof before it uses them
    for lay, i, cls, s in EXPECTS:
        rel = os.path.relpath(s.path, ROOT)
        if lay not in LAYOUT_VIEWS:
            continue
        if lay in SINGLE_VIEW_LAYOUTS and i not in LAYOUT_VIEWS[lay]:
            continue  # the code casts this layout's root to a view without children: its lookups are another layout's
        if s.path not in guarded:
            guarded[s.path] = {(m.group(1), resolve_class(s, m.group(2), types)) for m in re.finditer(
                r'(?:getView|findViewById)\s*(?:<[\w.]+>)?\(\s*(?:[\w.]+\.)?R\.id\.(\w+)\s*\)\s*instanceof\s+([\w.]+)', s.blank)}
        if (i, cls) in guarded[s.path]:
            continue  # if (holder.getView(R.id.x) instanceof A) ... else if (... instanceof B): either will do
        if build is not None and rel not in build and not (rel.endswith('.kt') and not kt_listed):
            continue
        if rel.startswith('src/main/java/kotlinx/'):
            continue  # the synthetic view properties that --synthetic writes
        per[(lay, i, rel)].add(cls)
    rows = []
    for (lay, i, rel), classes in sorted(per.items()):
        # the most specific classes only: a TextView expected somewhere implies the View expected elsewhere
        keep = [c for c in classes if not any(o != c and is_instance(o, c, types) and not is_instance(c, o, types)
                                              for o in classes)]
        for c in sorted(set(full_class(c) for c in keep)):
            rows.append((lay, i, c, rel))
    # a layout and id that two files want as unrelated classes (neither a subclass of the other): one
    # layout cannot hold both; the rows of the file that the written view does not satisfy are left out
    by_view = collections.defaultdict(lambda: collections.defaultdict(set))  # (layout, id) -> file -> classes
    for lay, i, c, rel in rows:
        by_view[(lay, i)][rel].add(c)
    conflicts = set()
    for (lay, i), files in by_view.items():
        written = LAYOUT_VIEWS[lay].get(i)
        if written is None or len(files) < 2:
            continue
        met = {rel for rel, cs in files.items() if any(is_instance(full_class(written), c, types) for c in cs)}
        for rel, cs in files.items():
            if rel not in met and met and all(not is_instance(c, o, types) and not is_instance(o, c, types)
                                               for c in cs for r2 in met for o in files[r2]):
                conflicts.add((lay, i, rel))
                print('conflict: %s/%s is %s for %s; %s expects %s' % (lay, i, full_class(written), ', '.join(sorted(met)),
                                                                       rel, ' or '.join(sorted(cs))))
    # layouts whose inflation loads an anim number that aapt 1 cannot pin (type 0x01): a view class of the
    # layout (or of a layout that one of its views inflates) loads one while it is constructed
    unpinned = unpinnable_layouts(types)
    for lay in sorted(unpinned):
        print('left out (loads an unpinnable anim number while inflating): %s' % lay)
    rows = [r for r in rows if (r[0], r[1], r[3]) not in conflicts and r[0] not in unpinned]
    report['expect rows left out as conflicts'] = len(conflicts)
    report['expect layouts left out (anim)'] = len(unpinned)
    missing = wrong = 0
    for lay, i, c, rel in rows:
        written = LAYOUT_VIEWS[lay].get(i)
        if written is None:
            missing += 1
            print('expect: %s has no %s (%s looks it up as %s)' % (lay, i, rel, c))
        elif not is_instance(full_class(written), c, types):
            wrong += 1
            print('expect: %s/%s is %s, %s expects %s' % (lay, i, full_class(written), rel, c))
    more = set()
    for lay, i in sorted(GONE_AT_START):
        # a view that the code only ever shows starts hidden ("hidden")
        EXPECT_MORE.append((lay, i, 'gone', SHOWN_SRC[(lay, i)], 'hidden'))
    # views given a fixed height ("bounded"), clicked ImageViews given a placeholder picture ("tappable"), and
    # ids that a custom view's own content holds too, which a lookup from the layout finds in the layout first
    # ("first", with the custom view's id)
    src_of = {}
    for x in EXPECTS:
        src_of.setdefault((x[0], x[1]), x[3])
    for lay, i in sorted(BOUNDED):
        if (lay, i) in src_of:
            EXPECT_MORE.append((lay, i, '48dp', src_of[(lay, i)], 'bounded'))
    for lay, i in sorted(PLACEHOLDER_BUTTONS):
        if (lay, i) in src_of and (lay, i) not in BAR_PARTS_SHOWN:  # (those start hidden: "hidden" rows)
            EXPECT_MORE.append((lay, i, 'placeholder_button', src_of[(lay, i)], 'tappable'))
    for lay, i in sorted(TEXT_BUTTON_LOOKS):
        if (lay, i) in src_of:
            EXPECT_MORE.append((lay, i, 'text_button_background', src_of[(lay, i)], 'button'))
    for lay, i in sorted(TAPPED_GROUPS):
        if (lay, i) in src_of:
            EXPECT_MORE.append((lay, i, '48dp', src_of[(lay, i)], 'sized'))
    panel_rooms_expected(src_of)
    for lay, i in sorted(CLICKED_WRITTEN):
        # (checked where the views have the room they ask for, in the rows and the pages that scroll, for the
        # framework's widgets and the click groups given a word: the tree's own views that size themselves,
        # groups sized by what the code adds, and the screens whose bars leave no room are not all sized yet)
        cls = LAYOUT_VIEWS.get(lay, {}).get(i, '')
        if ((lay, i) in src_of and (lay in SCROLLED_PAGES or (lay in SCREENS and (lay, i) not in ROOMS) or (lay in ROW_LAYOUTS and lay not in FILLED_CONTENT))
                and cls.rsplit('.', 1)[-1].split('$')[-1] not in SOURCES_BY_CLASS
                and ('ViewGroup' not in chain_of(cls, types) or (lay, i) in WORDED_GROUPS)):
            EXPECT_MORE.append((lay, i, 'sized', src_of[(lay, i)], 'sized'))
    for lay, i in sorted(ROOMS):
        if (lay, i) in src_of:
            EXPECT_MORE.append((lay, i, '64dp', src_of[(lay, i)], 'room'))
    for lay, i, holder in sorted(FIRST):
        if (lay, i) in src_of:
            EXPECT_MORE.append((lay, i, holder, src_of[(lay, i)], 'first'))
    for lay, i, what, s, check in EXPECT_MORE:
        rel = os.path.relpath(s.path, ROOT)
        if lay not in LAYOUT_VIEWS or lay in unpinned or lay in SINGLE_VIEW_LAYOUTS:
            continue
        if check != 'fragment' and (i not in LAYOUT_VIEWS[lay] or (check in ('inside', 'first') and what not in LAYOUT_VIEWS[lay])):
            continue
        if build is not None and rel not in build and not (rel.endswith('.kt') and not kt_listed):
            continue
        more.add((lay, i, full_class(what) if check == 'parent' else what, rel, check))
    rows = [r + ('class',) for r in rows] + sorted(more)
    report['expect rows (parents, views inside others, fragments)'] = len(more)
    report['expect rows'] = len(rows)
    report['expect missing'] = missing
    report['expect wrong class'] = wrong
    if out_path:
        with open(out_path, 'w') as f:
            f.write('# layout\tid\tclass\tsource-file\tcheck: each view that a code file of the build looks up in a layout it inflates,'
                    ' with the class the code expects (check "class"), the class of the parent it casts the view\'s layout params'
                    ' or parent to ("parent"), the id of a view the code looks it up inside ("inside"), or, for a fragment id, the'
                    ' Fragment class that the activity\'s FragmentManager finds there ("fragment"), or "gone" for a view that the code shows'
                    ' only on a condition, which starts hidden ("hidden"), "48dp" for a view that is no content area and takes no more than'
                    ' its fixed height ("bounded"), "placeholder_button" for a clicked ImageView that shows a picture ("tappable"),'
                    ' or the id of a custom view whose own content holds the id too, which a lookup from the layout\'s root finds'
                    ' outside that view ("first"), or "sized" for a view that the code clicks, which has a size on a phone\'s screen when'
                    ' it shows ("sized"); written by tools/gen-res.py --expect\n')
            for r in rows:
                f.write('\t'.join(r) + '\n')


# ---------------------------------------------------------------- manifest

ROOTS = {'activity': {'Activity', 'AppCompatActivity', 'FragmentActivity', 'ComponentActivity', 'ListActivity',
                      'PreferenceActivity', 'TabActivity', 'ActivityGroup', 'ExpandableListActivity'},
         'service': {'Service', 'IntentService', 'JobIntentService', 'JobService', 'AccessibilityService',
                     'NotificationListenerService', 'FirebaseMessagingService', 'LifecycleService'},
         'receiver': {'BroadcastReceiver', 'AppWidgetProvider'},
         'provider': {'ContentProvider', 'FileProvider'}}


def write_manifest(srcs, types, report):
    build = build_files()
    kt_listed = build is not None and any(b.endswith('.kt') for b in build)
    comps = {}  # full name -> kind
    info = {}
    abstract = set()
    for s in srcs:
        for m in re.finditer(r'^((?:public\s+|final\s+|abstract\s+|open\s+|internal\s+)*)class\s+(\w+)', s.code, re.M):
            full = s.package + '.' + m.group(2)
            if 'abstract' in m.group(1) or (s.kotlin and 'open' in m.group(1) and False):
                abstract.add(full)
            kind = None
            ancs = types.ancestors(m.group(2))
            for anc in ancs:
                for k, r in ROOTS.items():
                    if anc in r:
                        kind = k
                if kind:
                    break
            if not kind and ancs and ancs[-1] not in types.where:
                # the chain ends at a class not written yet: its name tells the kind
                for k, suffix in (('activity', 'Activity'), ('service', 'Service'), ('receiver', 'Receiver')):
                    if ancs[-1].endswith(suffix):
                        kind = k
            if kind and full not in abstract and m.group(2) == s.cls:
                info[full] = s
                if build is None or os.path.relpath(s.path, ROOT) in build or (s.kotlin and not kt_listed):
                    comps[full] = kind  # only what the build compiles
    # classes the code starts but that are not in the tree yet (started by a file that the build compiles)
    for s in srcs:
        if build is not None and os.path.relpath(s.path, ROOT) not in build and not (s.kotlin and not kt_listed):
            continue
        for m in re.finditer(r'Intent\(\s*[^,;()]+(?:\([^()]*\))?\s*,\s*([\w.]+?)(?:\.class|::class\.java)', s.blank):
            name = m.group(1)
            simple = name.rsplit('.', 1)[-1]
            if not re.search(r'(Activity|Service|Receiver)$', simple):
                continue
            full = resolve_class(s, name, types)
            if '.' not in full:
                continue
            full = full.replace('$', '.')
            if full not in comps and full not in abstract and full not in info and not any(full.endswith('.' + simple) and c.endswith('.' + simple)
                                                                      and c == full for c in comps):
                if full.rsplit('.', 1)[-1] not in types.where or full in types.where[simple]:
                    comps[full] = 'activity' if simple.endswith('Activity') else ('service' if simple.endswith('Service') else 'receiver')
    # receivers that the code creates itself are registered at run time: a manifest entry would add a
    # second receiver
    created = set()
    for s in srcs:
        created.update(re.findall(r'\bnew\s+(\w+Receiver)\s*\(', s.blank))
        created.update(re.findall(r'(?<![\w.])(\w+Receiver)\s*\(\s*\)', s.blank) if s.kotlin else [])
    for full in [c for c, k in comps.items() if k == 'receiver' and c.rsplit('.', 1)[-1] in created]:
        del comps[full]
    launcher = 'com.obdario.view.activity.AppStartPager'
    comps[launcher] = 'activity'
    perms = set(['android.permission.INTERNET', 'android.permission.ACCESS_NETWORK_STATE'])
    for s in srcs:
        for m in re.finditer(r'(?:Manifest\.permission\.|"android\.permission\.)(\w+)', s.blank):
            perms.add('android.permission.' + m.group(1))
    actions = collections.defaultdict(set)
    for full, kind in comps.items():
        if kind == 'receiver' and full in info:
            s = info[full]
            for m in re.finditer(r'"([\w.]+\.[A-Z_][\w.]*)"\s*\.equals\(\s*\w*\.?getAction\(\)|getAction\(\)\s*\)?\s*\.?equals\(\s*"([\w.]+)"', s.code):
                actions[full].add(m.group(1) or m.group(2))
    L = ['<?xml version="1.0" encoding="utf-8"?>',
         '<!-- Written by tools/gen-res.py from the sources: re-run it rather than editing this file. -->',
         '<manifest %s' % ANDROID_NS, '    package="com.obdario" android:versionCode="1" android:versionName="1.0">',
         '    <uses-sdk android:minSdkVersion="21" android:targetSdkVersion="34" />']
    for p in sorted(perms):
        L.append('    <uses-permission android:name="%s" />' % p)
    L += ['    <application', '        android:name="com.obdario.control.init.ApplicationBase"',
          '        android:allowBackup="false"', '        android:icon="@mipmap/ic_launcher"',
          '        android:label="@string/app_name"', '        android:theme="@style/AppTheme">']
    for full in sorted(comps, key=lambda c: (c != launcher, comps[c], c)):
        kind = comps[full]
        if full == launcher:
            L += ['        <activity android:name="%s" android:exported="true">' % full,
                  '            <intent-filter>', '                <action android:name="android.intent.action.MAIN" />',
                  '                <category android:name="android.intent.category.LAUNCHER" />',
                  '            </intent-filter>', '        </activity>']
        elif kind == 'provider':
            continue
        elif actions.get(full):
            L.append('        <%s android:name="%s" android:exported="false">' % (kind, full))
            L.append('            <intent-filter>')
            for a in sorted(actions[full]):
                L.append('                <action android:name="%s" />' % a)
            L.append('            </intent-filter>')
            L.append('        </%s>' % kind)
        else:
            L.append('        <%s android:name="%s" android:exported="false" />' % (kind, full))
        report['manifest ' + kind] += 1
    L += ['        <provider', '            android:name="androidx.core.content.FileProvider"',
          '            android:authorities="com.obdario.fileprovider"', '            android:exported="false"',
          '            android:grantUriPermissions="true">', '            <meta-data',
          '                android:name="android.support.FILE_PROVIDER_PATHS"',
          '                android:resource="@xml/comm_update_apk_paths" />', '        </provider>']
    L += ['    </application>', '</manifest>']
    with open(MANIFEST, 'w') as f:
        f.write('\n'.join(L) + '\n')


SYNTHETIC = {}
SYNTHETIC_VIEWS = {}
EXPECTS = []  # (layout, id, class the code expects, Source) for each lookup resolved to a layout
EXPECT_MORE = []  # (layout, id, what, Source, check): 'parent' (the class of the view's parent), 'inside' (the id
# of a view it sits in), 'fragment' (the Fragment class that the activity's FragmentManager finds at that id)
LAYOUT_VIEWS = {}  # layout -> id -> class written
SINGLE_VIEW_LAYOUTS = set()  # layouts written as one view that holds no children
UNPINNED = []
CHILDLESS = {'ScrollView', 'HorizontalScrollView', 'NestedScrollView', 'AdapterView', 'RecyclerView', 'ViewPager',
             'ViewPager2', 'TabLayout', 'WebView', 'ViewStub', 'TextView', 'ImageView', 'ProgressBar', 'SurfaceView',
             'TextureView'}
TYPES = None
COLLECTIONS = {'List', 'ArrayList', 'LinkedList', 'Set', 'HashSet', 'HashMap', 'LinkedHashMap', 'SparseArray',
               'Collection', 'Iterator', 'Queue', 'Deque', 'Bitmap', 'Drawable', 'Intent', 'Bundle', 'JSONObject',
               'JSONArray', 'Uri', 'File'}
NOT_VIEWS = {'String', 'Integer', 'Object', 'List', 'Long', 'Boolean', 'Map', 'CharSequence', 'Float', 'Double'}
BRANCH_SKIP = {'if', 'for', 'while', 'switch', 'equals', 'getId', 'get', 'isEmpty', 'return', 'super', 'getContext',
               'getActivity', 'getString', 'getResources', 'valueOf', 'catch', 'synchronized', 'isShowing', 'isFinishing',
               'getTag', 'size', 'length', 'toString', 'intValue', 'isFastClick', 'isFastDoubleClick', 'onClick'}
PARENTS = {}
LOOKED_INSIDE = {}  # file -> the layouts of custom views that it looks views up inside (see self_own)
HANDED_CONTENT = {}  # file -> field of the class it hands layouts to, that the class inflates them into -> layouts
ROW_ROOTS = {}  # file -> ids of the views whose layout params it casts to its list's (the row's root)
ROOT_IDS = {}  # layout -> the id of its root view
IMPORTS = collections.defaultdict(collections.Counter)
PUBLIC_ATTRS = []
attr_formats_lit = {}
ATTR_RESERVED = {'text', 'title', 'src', 'background', 'color', 'id', 'name', 'value', 'width', 'height'}

if __name__ == '__main__':
    main()
