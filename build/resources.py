#!/usr/bin/env python3
"""Builds the app's resources with Debian's (old) aapt; run by Maven in generate-sources.

- unpacks every AAR that Maven copied to target/aar: its classes into target/classes (androidx.test's
  monitor into target/test-classes), its resources, rewritten for the old aapt, into aapt's -S list;
- gives the app's resources the numbers of the R$ files (target/res-gen/values/public.xml and ids.xml);
- writes target/app.ap_ and the library R classes (the app's own R is R.java over the R$ files);
- writes Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, zipfile

T = "target"
APP = "com.jalvovex.app"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
FILE_TYPES = ("anim", "animator", "color", "drawable", "font", "interpolator", "layout", "menu", "mipmap", "raw", "xml")


def unpack(aar, out):
    shutil.rmtree(out, ignore_errors=True)
    zipfile.ZipFile(aar).extractall(out)
    classes = T + ("/test-classes" if os.path.basename(aar).startswith("monitor-") else "/classes")
    for jar in [out + "/classes.jar"] + glob.glob(out + "/libs/*.jar"):
        if os.path.exists(jar):
            zipfile.ZipFile(jar).extractall(classes)


def rewrite(res):
    """The rewrites that the old aapt needs in the AARs' resources."""
    for d in glob.glob(res + "/*"):
        m = re.search(r"-v(\d+)", os.path.basename(d))
        if m and int(m.group(1)) >= 31:
            shutil.rmtree(d)
    macros = {}
    for f in glob.glob(res + "/values*/*.xml"):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            macros[name] = value
    for f in glob.glob(res + "/*/*.xml"):
        s = open(f, encoding="utf-8").read()
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        t = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", t)
        t = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], t)
        t = re.sub(r'<attr name="android:lStar"\s*/>', "", t)
        t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
        t = re.sub(r'<attr format="dimension" name="(android:translation[XYZ])"\s*/>', r'<attr name="\1"/>', t)
        if "/layout" in f:
            t = t.replace('"@id/', '"@+id/')
        if t != s:
            open(f, "w", encoding="utf-8").write(t)


def defined(dirs):
    """(type, name) of every resource that the resource folders define."""
    names = set()
    for res in dirs:
        for f in glob.glob(res + "/*/*"):
            kind = os.path.basename(os.path.dirname(f)).split("-")[0]
            if kind in FILE_TYPES:
                names.add((kind, os.path.basename(f).split(".")[0]))
            elif kind == "values":
                for tag, typ, name in re.findall(r'<(\w+)(?:\s+type="(\w+)")?\s+name="([^"]+)"', open(f, encoding="utf-8").read()):
                    names.add((typ or {"string-array": "array", "integer-array": "array"}.get(tag, tag), name))
    return names


def public_xml(have, out):
    """public.xml and ids.xml that give each defined app resource the number its R$ file gives it."""
    by_flat = {(t, n.replace(".", "_")): n for t, n in have}
    ids, public = [], []
    for f in sorted(glob.glob("src/main/java/com/jalvovex/app/R$*.java")):
        kind = f.split("$")[1][:-5]
        for name, value in re.findall(r"public static int (\w+) = (\d+);", open(f, encoding="utf-8").read()):
            if kind == "id":
                ids.append(f'  <item type="id" name="{name}"/>')
            elif (kind, name) not in by_flat:
                continue
            public.append(f'  <public type="{kind}" name="{by_flat.get((kind, name), name)}" id="0x{int(value):08x}"/>')
    os.makedirs(out + "/values", exist_ok=True)
    for file, lines in (("ids", ids), ("public", public)):
        open(f"{out}/values/{file}.xml", "w").write("<resources>\n" + "\n".join(lines) + "\n</resources>\n")


def main():
    gen = T + "/generated-sources/aapt"
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    lib_res, packages = [], []
    for aar in sorted(glob.glob(T + "/aar/*.aar")):
        out = T + "/aar-unpacked/" + os.path.basename(aar)[:-4]
        unpack(aar, out)
        if glob.glob(out + "/res/*"):
            rewrite(out + "/res")
            lib_res.append(out + "/res")
            packages.append(re.search(r'package="([^"]+)"', open(out + "/AndroidManifest.xml").read()).group(1))
    public_xml(defined(["src/main/res"] + lib_res), T + "/res-gen")
    args = ["aapt", "package", "-f", "-m", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res", "-S", T + "/res-gen"]
    for res in lib_res:
        args += ["-S", res]
    args += ["--auto-add-overlay", "-I", FRAMEWORK, "-J", gen, "-F", T + "/app.ap_", "--extra-packages", ":".join(sorted(set(packages)))]
    subprocess.run(args, check=True)
    os.remove(gen + "/" + APP.replace(".", "/") + "/R.java")
    core = gen + "/androidx/core/R.java"
    s = open(core).read()
    lstar = re.search(r"public static final int ColorStateListItem_lStar = (\d+);", s).group(1)
    s = s.replace("public static final int ColorStateListItem_lStar =",
                  f"public static final int ColorStateListItem_android_lStar = {lstar};\n        public static final int ColorStateListItem_lStar =", 1)
    open(core, "w").write(s)
    os.makedirs(T + "/test-classes/com/android/tools", exist_ok=True)
    root = os.getcwd()
    open(T + "/test-classes/com/android/tools/test_config.properties", "w").write(
        f"android_merged_manifest={root}/src/main/AndroidManifest.xml\n"
        f"android_resource_apk={root}/{T}/app.ap_\n"
        f"android_custom_package={APP}\n")


if __name__ == "__main__":
    main()
