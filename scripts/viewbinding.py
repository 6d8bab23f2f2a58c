#!/usr/bin/env python3
"""Generates view-binding (and data-binding) classes from res/layout*/*.xml, as the Android
Gradle plugin does, for the Maven build.

usage: viewbinding.py RES_DIR OUT_SRC_DIR STRIPPED_RES_DIR

- OUT_SRC_DIR/co/valmera/app/databinding/<Name>Binding.java for each layout (fragment_info.xml ->
  FragmentInfoBinding), plus DataBinderMapper (layout id -> binding of a <layout> layout).
- A variable that a layout binds with a plain @{name} to the text of a view with an id: its setter
  sets that view's text too. Other @{...} expressions are not evaluated.
- STRIPPED_RES_DIR/<folder>/<name>.xml: data-binding layouts without the <layout> wrapper, <data>
  and @{...} attributes, as aapt must see them (pass it to aapt before RES_DIR).
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

PKG = "co.valmera.app.databinding"
R = "co.valmera.app.R"
ANDROID = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"
VIEW_PKG = {"View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView"}
PRIMITIVES = {"boolean", "byte", "char", "short", "int", "long", "float", "double"}
RESERVED = {"id", "rootView", "missingId"}  # names bind() uses itself
JAVA_LANG = {"String", "Integer", "Long", "Boolean", "Float", "Double", "Short", "Byte",
             "Character", "Object", "CharSequence", "Number"}
ID_RE = re.compile(r"^@\+?(?:(android):)?id/(.+)$")
TEXT_RE = re.compile(r"^@\{(\w+)\}$")


def a(name):
    return "{%s}%s" % (ANDROID, name)


def t(name):
    return "{%s}%s" % (TOOLS, name)


def parts(s):
    return [p for p in re.split(r"[^a-zA-Z0-9]", s) if p]


def binding_name(layout):
    return "".join(p[0].upper() + p[1:] for p in parts(layout)) + "Binding"


def field_name(id_name):
    ps = parts(id_name)
    return ps[0][0].lower() + ps[0][1:] + "".join(p[0].upper() + p[1:] for p in ps[1:])


def view_type(tag):
    tag = tag.replace("$", ".")
    if "." in tag:
        return tag
    if tag in VIEW_PKG:
        return "android.view." + tag
    if tag == "WebView":
        return "android.webkit.WebView"
    return "android.widget." + tag


def element_type(el):
    bt = el.get(t("viewBindingType"))
    if bt:
        return view_type(bt)
    if el.tag == "view":
        return view_type(el.get("class"))
    return view_type(el.tag)


class Layout:
    def __init__(self, name, path):
        self.name = name
        self.path = path
        namespaces = [ns for _, ns in ET.iterparse(path, events=("start-ns",))]
        for prefix, uri in namespaces:
            if prefix and not re.match(r"ns\d+$", prefix):
                ET.register_namespace(prefix, uri)
        self.tree = ET.parse(path)
        top = self.tree.getroot()
        self.data = top.tag == "layout"
        self.variables = []
        self.ignore = top.get(t("viewBindingIgnore")) == "true"
        if self.data:
            imports = {}
            data = top.find("data")
            for imp in data.findall("import") if data is not None else []:
                typ = imp.get("type")
                imports[imp.get("alias") or typ.rsplit(".", 1)[-1]] = typ
            for var in data.findall("variable") if data is not None else []:
                self.variables.append((var.get("name"), java_type(var.get("type"), imports)))
            views = [c for c in top if c.tag != "data"]
            if len(views) != 1:
                sys.exit("%s: <layout> must hold one view root besides <data>" % path)
            self.root = views[0]
        else:
            self.root = top
        self.ignore = self.ignore or self.root.get(t("viewBindingIgnore")) == "true"
        self.merge = self.root.tag == "merge"
        self.root_type = "android.view.View" if self.merge or self.root.tag in ("include", "fragment") \
            else element_type(self.root)
        self.root_id = None
        self.views = {}  # id -> (field type, include layout or None, R class)
        if not self.merge:
            m = ID_RE.match(self.root.get(a("id"), ""))
            if m and self.root.tag not in ("include", "fragment"):
                self.root_id = m.group(2)
                self.views[m.group(2)] = (self.root_type, None, "android.R" if m.group(1) else R)
        self.walk(self.root, True)
        names = {v for v, _ in self.variables}
        self.texts = []  # (variable, view id) of each plain @{variable} text
        for el in self.root.iter():
            m, vid = TEXT_RE.match(el.get(a("text"), "")), ID_RE.match(el.get(a("id"), ""))
            if m and vid and m.group(1) in names:
                self.texts.append((m.group(1), vid.group(2)))

    def walk(self, el, is_root=False):
        if not is_root:
            if el.tag in ("fragment", "requestFocus", "tag"):
                return
            m = ID_RE.match(el.get(a("id"), ""))
            if m and m.group(2) not in self.views:
                rcls = "android.R" if m.group(1) else R
                if el.tag == "include":
                    inc = el.get("layout", "").split("/")[-1]
                    self.views[m.group(2)] = (None, inc, rcls)
                else:
                    self.views[m.group(2)] = (element_type(el), None, rcls)
        if el.tag != "include":
            for c in el:
                self.walk(c, False)

    def write_stripped(self, out_dir):
        folder = os.path.basename(os.path.dirname(self.path))
        os.makedirs(os.path.join(out_dir, folder), exist_ok=True)
        for el in self.root.iter():
            for k in [k for k, v in el.attrib.items() if v.startswith(("@{", "@={"))]:
                del el.attrib[k]
        ET.ElementTree(self.root).write(os.path.join(out_dir, folder, self.name + ".xml"),
                                        encoding="utf-8", xml_declaration=True)


def java_type(typ, imports):
    typ = typ.replace("$", ".")
    m = re.match(r"^([\w.]+)(.*)$", typ)
    base, rest = m.group(1), m.group(2)
    rest = re.sub(r"[\w.]+", lambda x: java_type(x.group(0), imports), rest)
    if base in imports:
        return imports[base] + rest
    if base in JAVA_LANG:
        return "java.lang." + base + rest
    return base + rest


def merged(name, configs, all_layouts):
    """One binding over the configurations of a layout: fields in every configuration are
    required, the others nullable; a field whose type differs between configurations is a View."""
    first = configs[0]
    fields = {}
    for cfg in configs:
        for vid, (typ, inc, rcls) in cfg.views.items():
            if inc is not None:
                inc_cfgs = all_layouts.get(inc)
                if inc_cfgs is None:
                    sys.exit("%s: <include> of unknown layout %s" % (cfg.path, inc))
                typ = "android.view.View" if inc_cfgs[0].ignore else binding_name(inc)
                if inc_cfgs[0].ignore:
                    inc = None
            if vid in fields:
                f = fields[vid]
                if f["type"] != typ:
                    f["type"], f["include"], f["inc_merge"] = "android.view.View", None, False
                f["count"] += 1
            else:
                fields[vid] = {"type": typ, "include": inc, "r": rcls, "count": 1,
                               "inc_merge": inc is not None and all_layouts[inc][0].merge}
    root_types = {c.root_type for c in configs}
    root_type = root_types.pop() if len(root_types) == 1 else "android.view.View"
    for vid, f in fields.items():
        f["nullable"] = f["count"] < len(configs)
        f["name"] = field_name(vid)
        f["var"] = f["name"] + "_" if f["name"] in RESERVED else f["name"]
        f["id"] = vid
        f["is_root"] = vid == first.root_id and all(c.root_id == vid for c in configs)
    return {"name": name, "class": binding_name(name), "data": any(c.data for c in configs),
            "merge": first.merge, "root_type": root_type, "fields": list(fields.values()),
            "variables": first.variables, "texts": [(v, fields[vid]) for v, vid in first.texts]}


def generate(b):
    cls, data, merge = b["class"], b["data"], b["merge"]
    root_type = "View" if data else b["root_type"]
    fields = b["fields"]
    out = ["// Generated by scripts/viewbinding.py from res/layout/%s.xml. Do not edit." % b["name"],
           "package %s;" % PKG, "",
           "import android.view.LayoutInflater;", "import android.view.View;",
           "import android.view.ViewGroup;", "import androidx.annotation.NonNull;",
           "import androidx.annotation.Nullable;"]
    out.append("import androidx.databinding.ViewDataBinding;" if data else
               "import androidx.viewbinding.ViewBinding;")
    out += ["import androidx.viewbinding.ViewBindings;", "import java.lang.NullPointerException;",
            "import java.lang.Override;", "import java.lang.String;", "import %s;" % R, ""]
    out.append("public class %s extends ViewDataBinding {" % cls if data else
               "public final class %s implements ViewBinding {" % cls)
    if not data:
        out += ["  @NonNull", "  private final %s rootView;" % root_type, ""]
    for f in fields:
        out += ["  @%s" % ("Nullable" if f["nullable"] else "NonNull"),
                "  public final %s %s;" % (f["type"], f["name"]), ""]
    for vname, vtype in b["variables"]:
        out += [nullable(vtype) + "  protected %s m%s;" % (vtype, vname[0].upper() + vname[1:]), ""]
    params = ["@NonNull %s rootView" % root_type] + [
        "@%s %s %s" % ("Nullable" if f["nullable"] else "NonNull", f["type"], f["var"]) for f in fields]
    out.append("  private %s(%s) {" % (cls, ", ".join(params)))
    out.append("    super(rootView);" if data else "    this.rootView = rootView;")
    out += ["    this.%s = %s;" % (f["name"], f["var"]) for f in fields]
    out += ["  }", ""]
    if not data:
        out += ["  @Override", "  @NonNull", "  public %s getRoot() {" % root_type,
                "    return rootView;", "  }", ""]
    for vname, vtype in b["variables"]:
        cap = vname[0].upper() + vname[1:]
        ann = "" if vtype in PRIMITIVES else "@Nullable "
        out += ["  public void set%s(%s%s %s) {" % (cap, ann, vtype, vname),
                "    this.m%s = %s;" % (cap, vname)]
        for f in [f for v, f in b["texts"] if v == vname]:
            out.append("    %sthis.%s.setText(%s);" % (
                "if (this.%s != null) " % f["name"] if f["nullable"] else "", f["name"], vname))
        out += ["  }", "",
                nullable(vtype) + "  public %s get%s() {" % (vtype, cap), "    return m%s;" % cap, "  }", ""]
    if merge:
        out += ["  @NonNull",
                "  public static %s inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {" % cls,
                "    if (parent == null) {", '      throw new NullPointerException("parent");', "    }",
                "    inflater.inflate(R.layout.%s, parent);" % b["name"], "    return bind(parent);", "  }", ""]
    else:
        out += ["  @NonNull", "  public static %s inflate(@NonNull LayoutInflater inflater) {" % cls,
                "    return inflate(inflater, null, false);", "  }", "",
                "  @NonNull",
                "  public static %s inflate(@NonNull LayoutInflater inflater," % cls,
                "      @Nullable ViewGroup parent, boolean attachToParent) {",
                "    View root = inflater.inflate(R.layout.%s, parent, false);" % b["name"],
                "    if (attachToParent) {", "      parent.addView(root);", "    }",
                "    return bind(root);", "  }", ""]
    out += ["  @NonNull", "  public static %s bind(@NonNull View rootView) {" % cls]
    required = [f for f in fields if not f["nullable"] and not f["is_root"] and not f["inc_merge"]]
    ind = "    "
    if required:
        out += ["    int id;", "    missingId: {"]
        ind = "      "
    for f in fields:
        var, ref = f["var"], "%s.id.%s" % (f["r"], f["id"])
        if f["is_root"]:
            out.append("%s%s %s = (%s) rootView;" % (ind, f["type"], var, f["type"]))
            continue
        if f["inc_merge"]:
            out.append("%s%s %s = %s.bind(rootView);" % (ind, f["type"], var, f["type"]))
            continue
        look = "binding_" + var if f["include"] else var
        ltype = "View" if f["include"] else f["type"]
        if f["nullable"]:
            out.append("%s%s %s = ViewBindings.findChildViewById(rootView, %s);" % (ind, ltype, look, ref))
        else:
            out += ["%sid = %s;" % (ind, ref),
                    "%s%s %s = ViewBindings.findChildViewById(rootView, id);" % (ind, ltype, look),
                    "%sif (%s == null) {" % (ind, look), "%s  break missingId;" % ind, "%s}" % ind]
        if f["include"]:
            if f["nullable"]:
                out.append("%s%s %s = %s != null ? %s.bind(%s) : null;" % (
                    ind, f["type"], var, look, f["type"], look))
            else:
                out.append("%s%s %s = %s.bind(%s);" % (ind, f["type"], var, f["type"], look))
        out.append("")
    cast = "rootView" if root_type in ("View", "android.view.View") else "(%s) rootView" % root_type
    out.append("%sreturn new %s(%s);" % (ind, cls, ", ".join([cast] + [f["var"] for f in fields])))
    if required:
        out += ["    }", "    String missingId = rootView.getResources().getResourceName(id);",
                '    throw new NullPointerException("Missing required view with ID: ".concat(missingId));']
    out += ["  }", "}", ""]
    return "\n".join(out)


def nullable(vtype):
    return "" if vtype in PRIMITIVES else "  @Nullable\n"


def generate_mapper(bindings):
    out = ["// Generated by scripts/viewbinding.py: the binding of each data-binding layout. Do not edit.",
           "package %s;" % PKG, "",
           "import android.view.LayoutInflater;", "import android.view.ViewGroup;",
           "import androidx.annotation.Nullable;", "import androidx.databinding.ViewDataBinding;",
           "import %s;" % R, "",
           "public final class DataBinderMapper {", "  private DataBinderMapper() {", "  }", "",
           "  @Nullable",
           "  public static ViewDataBinding inflate(LayoutInflater inflater, int layoutId,",
           "      @Nullable ViewGroup parent, boolean attachToParent) {"]
    for b in bindings:
        if b["data"] and not b["merge"]:
            out += ["    if (layoutId == R.layout.%s) {" % b["name"],
                    "      return %s.inflate(inflater, parent, attachToParent);" % b["class"], "    }"]
    out += ["    return null;", "  }", "}", ""]
    return "\n".join(out)


def main(res_dir, out_src, stripped_dir):
    layouts = {}
    for folder in sorted(os.listdir(res_dir)) if os.path.isdir(res_dir) else []:
        if folder != "layout" and not folder.startswith("layout-"):
            continue
        for f in sorted(os.listdir(os.path.join(res_dir, folder))):
            if f.endswith(".xml"):
                lay = Layout(f[:-4], os.path.join(res_dir, folder, f))
                layouts.setdefault(lay.name, []).append(lay)
    for configs in layouts.values():
        configs.sort(key=lambda c: os.path.basename(os.path.dirname(c.path)) != "layout")
    out_dir = os.path.join(out_src, *PKG.split("."))
    os.makedirs(out_dir, exist_ok=True)
    bindings = []
    for name in sorted(layouts):
        configs = layouts[name]
        if configs[0].ignore:
            continue
        b = merged(name, configs, layouts)
        bindings.append(b)
        with open(os.path.join(out_dir, b["class"] + ".java"), "w", encoding="utf-8") as fh:
            fh.write(generate(b))
    with open(os.path.join(out_dir, "DataBinderMapper.java"), "w", encoding="utf-8") as fh:
        fh.write(generate_mapper(bindings))
    for configs in layouts.values():
        for cfg in configs:
            if cfg.data:
                cfg.write_stripped(stripped_dir)


if __name__ == "__main__":
    if len(sys.argv) != 4:
        sys.exit(__doc__)
    main(*sys.argv[1:])
